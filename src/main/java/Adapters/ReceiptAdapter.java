/*
 * Feeds a ListView from a caller-owned list of Receipt objects, building each row on the
 * platform's two-line item layout; getCount and getItem read that list directly, so the adapter
 * shows whatever the list holds when the view asks for rows.
 */
package Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Receipt;

import java.util.ArrayList;

/**
 * Lists payout requests and receipts in the platform's two-line row: amount and method, then
 * date, recipient and state.
 */
public class ReceiptAdapter extends BaseAdapter {

    Context context;
    ArrayList<Receipt> receipts;

    public ReceiptAdapter(Context context, ArrayList<Receipt> receipts) {
        this.context = context;
        this.receipts = receipts;
    }

    @Override
    public Receipt getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already has the two-line layout, so a new row is inflated only when
            // the list has none to reuse.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Receipt receipt = getItem(position);
        // Method 1 maps to bank transfer, 2 to Papara and every other value to İninal; below,
        // status 1 reads as paid and any other value as pending.
        String method = receipt.getMethod() == 1 ? "Banka Havalesi / EFT" : receipt.getMethod() == 2 ? "Papara" : "İninal";
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(receipt.getAmount() + " ₺ - " + method);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(receipt.getDate() + " - " + receipt.getName()
                + " - " + (receipt.getStatus() == 1 ? "Ödendi" : "Beklemede"));
        return convertView;
    }
}
