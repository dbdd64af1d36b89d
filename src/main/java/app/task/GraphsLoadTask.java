/*
 * Loads the member's graf list for one of five screens: Graflarim, or one of four preview screens.
 * Each constructor sets only its own activity field, and every later step finds the mode by which
 * field is non-null, checking the Graflarim field first. doInBackground calls Graflarim with the
 * member id and reads the nested JSON list under graflarim. In Graflarim mode it builds Score rows
 * into the static Profilim.grafs; in preview mode it builds Ranking rows into the instance list
 * profiles. onPostExecute shows a toast on failure, then binds a GrafListAdapter or a
 * PreviewSelectAdapter, or shows the empty view.
 */
package app.task;

import Adapters.GrafListAdapter;
import Adapters.PreviewSelectAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.model.Ranking;
import app.model.Score;

import izm.yazilim.paragraf.Graflarim;
import izm.yazilim.paragraf.Onizleme;
import izm.yazilim.paragraf.OnizlemeCoklu;
import izm.yazilim.paragraf.OnizlemeVideo;
import izm.yazilim.paragraf.OnizlemeYazi;
import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class GraphsLoadTask extends AsyncTask<Void, Object, ArrayList> {
    ProgressDialog progressDialog;
    private Graflarim activity;
    /**
     * Reused for each Score row in Graflarim mode.
     */
    private Score currentGraph;
    /**
     * Static, and replaced with a new adapter by each preview-mode load that yields rows.
     */
    public static PreviewSelectAdapter adapter;
    ListView listView;
    RelativeLayout emptyView;
    /**
     * List used by the preview screens. Graflarim uses the static Profilim.grafs instead.
     */
    public ArrayList<Ranking> profiles;
    /**
     * Reused for each Ranking row in preview mode.
     */
    private Ranking currentProfile;
    /**
     * Set by doInBackground on a transport, response or JSON failure and read by onPostExecute,
     * which AsyncTask runs after doInBackground returns. An empty list does not count as a
     * failure.
     */
    private boolean loadFailed;
    private Onizleme previewActivity;
    private OnizlemeVideo videoPreviewActivity;
    private OnizlemeYazi textPreviewActivity;
    private OnizlemeCoklu multiPreviewActivity;

    /**
     * Graflarim mode. It clears the shared Profilim.grafs so that a failed load shows the empty
     * view rather than older rows.
     */
    public GraphsLoadTask(Graflarim activity, ListView listView, RelativeLayout emptyView) {
        this.activity = activity;
        Profilim.grafs = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    /**
     * The preview constructors leave activity null, which sends every later branch down the
     * preview path.
     */
    public GraphsLoadTask(Onizleme activity, ListView listView, RelativeLayout emptyView) {
        previewActivity = activity;
        profiles = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    public GraphsLoadTask(OnizlemeCoklu activity, ListView listView, RelativeLayout emptyView) {
        multiPreviewActivity = activity;
        profiles = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    public GraphsLoadTask(OnizlemeVideo activity, ListView listView, RelativeLayout emptyView) {
        videoPreviewActivity = activity;
        profiles = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    public GraphsLoadTask(OnizlemeYazi activity, ListView listView, RelativeLayout emptyView) {
        textPreviewActivity = activity;
        profiles = null;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is attached to whichever activity was passed, and the Graflarim field is
        // checked first.
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
        } else if (previewActivity != null) {
            progressDialog = new ProgressDialog(previewActivity);
        } else if (videoPreviewActivity != null) {
            progressDialog = new ProgressDialog(videoPreviewActivity);
        } else if (textPreviewActivity != null) {
            progressDialog = new ProgressDialog(textPreviewActivity);
        } else if (multiPreviewActivity != null) {
            progressDialog = new ProgressDialog(multiPreviewActivity);
        }
        progressDialog.setMessage("Graflar yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        int i;
        String name = "Graflarim";
        SoapObject request = new SoapObject(SplashScreen.baseUrl, name);
        request.addProperty("uyeId", SplashScreen.memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(SplashScreen.serviceUrl);
        transport.debug = true;
        try {
            transport.call(SplashScreen.baseUrl + name, envelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // On a transport or XML failure neither list is set, and onPostExecute shows the
            // failure toast.
            loadFailed = true;
            return null;
        }
        SoapPrimitive response;
        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (Exception e) {
            loadFailed = true;
            return null;
        }
        try {
            String result = response.toString();
            JSONArray rows = new JSONArray(result);
            // Only the first object of the outer array is read. An empty outer array throws
            // JSONException and counts as a failure.
            JSONObject object = rows.getJSONObject(0);
            String listJson = object.getString("graflarim");
            // An empty string or an empty nested array leaves the list for the current mode null
            // without setting loadFailed, so the empty view shows with no toast.
            if (!listJson.equals("")) {
                JSONArray graphs = new JSONArray(listJson);
                if (graphs.length() > 0) {
                    // The same rows are stored two ways depending on the mode. A Score carries
                    // uyeId in level, the user name in label, the profile value in tag and grafId
                    // in score; preview mode never reads grafId.
                    if (activity != null) {
                        Profilim.grafs = new ArrayList<Score>();
                        for (i = 0; i < graphs.length(); i++) {
                            currentGraph = new Score();
                            JSONObject graph = graphs.getJSONObject(i);
                            currentGraph.setLevel(graph.getInt("uyeId"));
                            currentGraph.setLabel(graph.getString("uyeKullaniciAdi"));
                            currentGraph.setTag(graph.getString("uyeProfil"));
                            currentGraph.setScore(graph.getInt("grafId"));
                            Profilim.grafs.add(currentGraph);
                        }
                    } else {
                        profiles = new ArrayList<>();
                        for (i = 0; i < graphs.length(); i++) {
                            currentProfile = new Ranking();
                            JSONObject profile = graphs.getJSONObject(i);
                            currentProfile.setLevel(profile.getInt("uyeId"));
                            currentProfile.setLabel(profile.getString("uyeKullaniciAdi"));
                            currentProfile.setTag(profile.getString("uyeProfil"));
                            // Score is fixed at 0 for preview rows, so a reply with 3 grafs gives
                            // 3 Rankings, each with score 0.
                            currentProfile.setScore(0);
                            profiles.add(currentProfile);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partial rows of the current mode's list, so the screen shows all grafs or
            // none.
            if (activity != null) {
                Profilim.grafs = null;
            } else {
                profiles = null;
            }
            loadFailed = true;
        }
        // Always null, because onPostExecute reads Profilim.grafs or profiles rather than its
        // argument.
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // The toast uses the dialog's context, so it works in every mode and appears even when the
        // activity is finishing.
        if (loadFailed && progressDialog != null) {
            Toast.makeText(progressDialog.getContext(), "Graflar yüklenemedi.", Toast.LENGTH_SHORT).show();
        }
        // Graflarim mode. If that activity is finishing, the else chain finds only null preview
        // fields, so nothing else runs and the dialog is not dismissed here.
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (Profilim.grafs != null) {
                emptyView.setVisibility(View.INVISIBLE);
                listView.setVisibility(ListView.VISIBLE);
                // The adapter also receives listView and emptyView, and is stored in the static
                // Profilim.grafListAdapter.
                Profilim.grafListAdapter = new GrafListAdapter(activity, Profilim.grafs, listView, emptyView);
                listView.setAdapter(Profilim.grafListAdapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(ListView.INVISIBLE);
            }
        } else {
            // Each preview branch does the same work with its own activity. Only the branch for
            // the activity that was passed in can run.
            if (previewActivity != null && !previewActivity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (profiles != null) {
                    emptyView.setVisibility(View.INVISIBLE);
                    listView.setVisibility(ListView.VISIBLE);
                    // PreviewSelectAdapter gets the list and both views, as GrafListAdapter does
                    // in Graflarim mode.
                    adapter = new PreviewSelectAdapter(previewActivity, profiles, listView, emptyView);
                    listView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(ListView.INVISIBLE);
                }
            } else {
                if (videoPreviewActivity != null && !videoPreviewActivity.isFinishing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (profiles != null) {
                        emptyView.setVisibility(View.INVISIBLE);
                        listView.setVisibility(ListView.VISIBLE);
                        adapter = new PreviewSelectAdapter(videoPreviewActivity, profiles, listView, emptyView);
                        listView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(ListView.INVISIBLE);
                    }
                } else {
                    if (textPreviewActivity != null && !textPreviewActivity.isFinishing()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (profiles != null) {
                            emptyView.setVisibility(View.INVISIBLE);
                            listView.setVisibility(ListView.VISIBLE);
                            adapter = new PreviewSelectAdapter(textPreviewActivity, profiles, listView, emptyView);
                            listView.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(ListView.INVISIBLE);
                        }
                    } else {
                        if (multiPreviewActivity != null && !multiPreviewActivity.isFinishing()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (profiles != null) {
                                emptyView.setVisibility(View.INVISIBLE);
                                listView.setVisibility(ListView.VISIBLE);
                                adapter = new PreviewSelectAdapter(multiPreviewActivity, profiles, listView, emptyView);
                                listView.setAdapter(adapter);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(ListView.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }
}
