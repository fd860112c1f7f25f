/*
 * Holds the player's inventory as sent by the server: a pipe-separated string saved as the global
 * value "k_inventory" and split into inventoryArray (pieces 0 to 99) and avatarArray (positions
 * from 10 on whose piece is not "0"). The request methods send a request through RequestManager
 * whose finish callback passes the reply text to SyncInventory(String), which checks and parses
 * it. State lives on the singleton from myStore, and ClearStore drops it so the next myStore call
 * builds an empty one.
 */
package com.cydanix.kelimeavi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.UIKit.H;

import java.util.ArrayList;

public class Store {

    private static Store _instance;
    public String inventoryString;
    public ArrayList<String> avatarArray;
    public ArrayList<String> inventoryArray;

    public static Store myStore() {
        if (_instance == null) {
            _instance = new Store();
        }
        return _instance;
    }

    public boolean isNickSetBuy() {
        if (myStore().inventoryArray == null) return false;
        if (myStore().inventoryArray.size() == 0) return false;

        // Piece 1 of the inventory is the nick flag; it counts as bought only when the text parses
        // to exactly 1.
        int n = Integer.parseInt(myStore().inventoryArray.get(1).toString());
        return n == 1;
    }

    public void ClearStore() {
        _instance = null;
    }

    public void SyncInventory() {
        RequestParameters parameters = new RequestParameters();
        parameters.url = H.F("syncInventory.php?");
        // didFinish and didFail are method names, with a trailing colon, given with parameters.me;
        // they match SyncInventoryFinished and SyncInventoryFailed below, so renaming either
        // method breaks the link.
        parameters.didFinish = "SyncInventoryFinished:";
        parameters.didFail = "SyncInventoryFailed:";
        parameters.isAsynchronous = true;
        parameters.me = this;
        parameters.type = 2;

        new RequestManager().MakeRequest(parameters);
    }

    public void SyncInventoryFinished(
            ASIHTTPRequest req
    ) {
        Store.myStore().SyncInventory(req.responseString);
    }

    public void SyncInventoryFailed(
            ASIHTTPRequest req
    ) {

    }

    public void SyncInventory(String index, String n) {
        RequestParameters parameters = new RequestParameters();
        parameters.url = H.F("syncInventory.php?index=" + index + "&n=" + n + "&");
        parameters.didFinish = "SyncInventoryFinished:";
        parameters.didFail = "SyncInventoryFailed:";
        parameters.isAsynchronous = true;
        parameters.me = this;
        parameters.type = 2;

        new RequestManager().MakeRequest(parameters);
    }

    public void SyncInventory(String str) {
        String[] chunks = str.split("\\|");
        // Replies with fewer than 5 pieces are dropped entirely; with 5 to 10 pieces the raw
        // string is still saved but both parsers below return without touching their lists.
        if (chunks.length < 5) return;

        H.m_setGlobalValue("k_inventory", str);
        Store.myStore().SetAvatarArray(str);
        Store.myStore().SetInventorArray(str);
    }

    void SetInventorArray(String str) {
        String[] chunks = str.split("\\|");
        if (chunks.length < 11) return;

        try {
            if (Store.myStore().inventoryArray == null) {
                Store.myStore().inventoryArray = new ArrayList<>();
            }
            Store.myStore().inventoryArray.clear();

            // Copies exactly pieces 0 to 99; a string with fewer than 100 pieces throws at the
            // first missing index, and the catch returns with the list holding only the pieces
            // copied so far and inventoryString left as before.
            for (int ii = 0; ii < 100; ii++) {
                Store.myStore().inventoryArray.add(chunks[ii]);
            }

            inventoryString = str;
        } catch (Exception e) {
            return;
        }
        while (Store.myStore().inventoryArray.size() > 100) {
            Store.myStore().inventoryArray.remove(Store.myStore().inventoryArray.size() - 1);
        }
    }

    void SetAvatarArray(String str) {
        String[] chunks = str.split("\\|");
        if (chunks.length < 11) return;

        try {
            ArrayList<String> avtarArr = new ArrayList<>();
            // Stores the position as text, not the piece's value: if pieces 10, 11 and 12 are "0",
            // "3" and "1", avatarArray becomes ["11", "12"].
            for (int i = 10; i < chunks.length; i++) {
                if (!chunks[i].equals("0")) {
                    avtarArr.add(Integer.toString(i));
                }
            }

            Store.myStore().avatarArray = avtarArr;
        } catch (Exception e) {
            return;
        }
    }

    public void ShowDialog(final Context ctx, String title, String body, String okButton) {
        final Dialog dialog = new Dialog(ctx);
        dialog.setTitle(title);

        LinearLayout linearLayout = new LinearLayout(ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(ctx);
        tv.setText(body);
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        linearLayout.addView(tv);

        Button ok = new Button(ctx);
        ok.setText(okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        linearLayout.addView(ok);
        dialog.setContentView(linearLayout);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
