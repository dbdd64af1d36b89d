/*
 * Shows the member's payout requests. A blocking progress dialog stays up while
 * ReceiptsFetchTask.loadReceipts fetches the rows of the OdemeTaleplerim method, and then the
 * given list gets a ReceiptAdapter. Unlike ReceiptsFetchTask, it leaves the static receipts field
 * alone and uses the returned list directly.
 */
package app.task;

import Adapters.ReceiptAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import app.model.Receipt;

import izm.yazilim.paragraf.OdemeTaleplerim;

import java.util.ArrayList;

/**
 * Loads the member's payout requests, newest first, into listView.
 */
public class PaymentRequestsTask extends AsyncTask<Void, Object, ArrayList<Receipt>> {
    ProgressDialog progressDialog;
    private OdemeTaleplerim activity;
    ListView listView;

    public PaymentRequestsTask(OdemeTaleplerim activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ödeme talepleriniz yükleniyor...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ArrayList<Receipt> doInBackground(Void... params) {
        return ReceiptsFetchTask.loadReceipts("OdemeTaleplerim");
    }

    @Override
    protected void onPostExecute(ArrayList<Receipt> requests) {
        if (activity.isFinishing())
            return;
        progressDialog.dismiss();
        // null means the call or the parsing failed, and an empty list means the service sent no
        // rows. Both give the same toast and leave the list without an adapter.
        if (requests == null || requests.isEmpty())
            Toast.makeText(activity, "Henüz ödeme talebiniz yok.", Toast.LENGTH_SHORT).show();
        else
            listView.setAdapter(new ReceiptAdapter(activity, requests));
    }
}
