/*
 * Sends a follow-related "TakipIslemi" request for the current user (SplashScreen.memberId and
 * userName) against a target user, then patches the in-memory list or screen state the caller came
 * from. While the call runs, a non-cancelable progress dialog is shown. onPostExecute dismisses it
 * and reads the reply: "Basarisiz" means failure, "0" means the follow link is gone, and any other
 * value is parsed as the new follow id. The mode field selects which shared static state is
 * updated: the user-search adapter (0), the followers lists (1 and 4), the following adapter (2)
 * or the foreign profile's followState (3).
 */
package app.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import izm.yazilim.paragraf.Profilim;
import izm.yazilim.paragraf.R;
import izm.yazilim.paragraf.SplashScreen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FollowActionTask extends AsyncTask<Void, Object, String> {

    private Context context;
    ProgressDialog dialog;
    /**
     * position is an index into the list that mode selects; trackId is sent unchanged as "takipId"
     * and operation as "islem".
     */
    int trackId, targetUserId, position, mode, operation;
    /**
     * Re-enabled after a failed request when it is set.
     */
    Button button;

    public FollowActionTask(Context context, int trackId, int targetUserId, int position, int mode, int operation)
    {
        this.context = context;
        this.trackId = trackId;
        this.targetUserId = targetUserId;
        this.position = position;
        this.mode = mode;
        this.operation = operation;
    }

    /**
     * Leaves position at its default of 0, so this form fits mode 3, the only mode that does not
     * read position.
     */
    public FollowActionTask(Context context, int trackId, int targetUserId, int mode, int operation)
    {
        this.context = context;
        this.trackId = trackId;
        this.targetUserId = targetUserId;
        this.mode = mode;
        this.operation = operation;
    }

    @Override
    protected String doInBackground(Void... params) {
        org.ksoap2.serialization.SoapObject request = new org.ksoap2.serialization.SoapObject(SplashScreen.baseUrl, "TakipIslemi");

        request.addProperty("takipId",trackId);
        request.addProperty("gonderenUyeId", SplashScreen.memberId);
        request.addProperty("alanUyeId", targetUserId);
        request.addProperty("benimUyeAdim", SplashScreen.userName);
        request.addProperty("islem", operation);

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(SplashScreen.serviceUrl);
        ht.debug = true;

        // Transport and parse errors from the call, and any exception from getResponse below, all
        // collapse into "Basarisiz".
        try {
            ht.call(SplashScreen.baseUrl + "TakipIslemi", envelope);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Basarisiz";
        } catch (IOException e) {
            e.printStackTrace();
            return "Basarisiz";
        }

        org.ksoap2.serialization.SoapPrimitive response;
        try {
            response = (org.ksoap2.serialization.SoapPrimitive)envelope.getResponse();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "Basarisiz";
        }
        String result = response.toString();

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(dialog!=null)
        {
            dialog.dismiss();
        }

        // A null result skips both the toast and every state update.
        if(result!=null)
        {
            if(result.equals("Basarisiz"))
            {
                Toast.makeText(context, context.getResources().getString(R.string.txtIslemBasarisiz), Toast.LENGTH_SHORT).show();

                if(button!=null)
                {
                    button.setEnabled(true);
                }
            }
            else
            {
                // "0" means no follow link remains. For example, mode 2 with position 3 sets the
                // follow id of item 3 in the following adapter to 0.
                if(result.equals("0")) {
                    if (mode == 0)
                    {
                        UserSearchTask2.adapter.getItem(position).setFollowId(0);
                        UserSearchTask2.adapter.notifyDataSetChanged();
                    }
                    else if (mode == 1)
                    {
                        // Covers a followers list that was cleared or shrank before the reply
                        // arrived; remove with an index at or past the size would throw
                        // IndexOutOfBoundsException.
                        if (Profilim.followers == null || position >= Profilim.followers.size()) return;

                        Profilim.followers.remove(position);

                        Profilim.followersAdapter.notifyDataSetChanged();
                    }
                    else if (mode == 4)
                    {
                        FollowersSearchTask.followers.remove(position);
                        Profilim.followersAdapter.notifyDataSetChanged();
                    }
                    else if (mode == 2)
                    {
                        Profilim.followingAdapter.getItem(position).setFollowId(0);
                        Profilim.followingAdapter.notifyDataSetChanged();
                    }
                    else if (mode == 3)
                    {
                        ForeignProfileLoader.followState = 0;
                        ForeignProfileLoader.adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // Any other reply is taken as the new follow id and must be a decimal integer:
                    // "57" gives setFollowId(57), while non-numeric text throws
                    // NumberFormatException on the UI thread. Modes 1 and 4 have no case here, so
                    // a new id leaves those lists unchanged.
                    if (mode == 0)
                    {
                        if (UserSearchTask2.users == null) return;

                        UserSearchTask2.adapter.getItem(position).setFollowId(Integer.parseInt(result));
                        UserSearchTask2.adapter.notifyDataSetChanged();
                    }
                    else if (mode == 2)
                    {
                        Profilim.followingAdapter.getItem(position).setFollowId(Integer.parseInt(result));
                        Profilim.followingAdapter.notifyDataSetChanged();
                    }
                    else if (mode == 3)
                    {
                        ForeignProfileLoader.followState = Integer.parseInt(result);
                        ForeignProfileLoader.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // onPreExecute runs on the UI thread before doInBackground starts. The dialog is
        // non-cancelable, so the user cannot act on the list until onPostExecute dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("İşlem yapılıyor...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
}
