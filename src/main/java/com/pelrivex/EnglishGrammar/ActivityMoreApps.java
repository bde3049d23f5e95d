/*
 * Shows a grid of other apps fetched from a server and opens an app's store link when its cell is
 * tapped. onCreate decrypts the request URL, builds the progress dialog, connectivity checker and
 * adapter around the shared items list, then calls fetchApps. When offline, fetchApps shows a
 * dialog that closes the screen. Otherwise it posts a high-priority string request, parses the
 * JSON array response into GridItem objects appended to items, and refreshes the grid. Every
 * request is tagged with TAG so onDestroy can cancel them before stopping the queue.
 */
package com.pelrivex.EnglishGrammar;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMoreApps extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Tag attached by addToRequestQueue to each request, so onDestroy can cancel them all with one
     * call.
     */
    public static final String TAG = ActivityMoreApps.class.getSimpleName();
    private RequestQueue requestQueue;
    ConnectivityChecker connectivity;
    /**
     * Base64 text decrypted once in onCreate into decryptedUrl.
     */
    String encryptedUrl = "0VMdCOMwbi4jcVX14R2HKb6djjFSqvq7VLlZC7R/yj4cy8AcP1PmmDMtn7J+OpNQ";
    String decryptedUrl = "";
    /**
     * Volley's DefaultRetryPolicy adds timeout × multiplier after each retry, so with these values
     * the three attempts time out at 20000, 40000 and 80000 ms.
     */
    int MY_SOCKET_TIMEOUT_MS = 20000;
    int maxRetries = 2;
    float backoffMultiplier = 1f;
    private GridView gridView;
    private MoreAppsAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * The same list object is handed to MoreAppsAdapter, so appending here changes the adapter's
     * data directly and refreshGrid must follow.
     */
    private List<GridItem> items = new ArrayList<GridItem>();

    /**
     * Tagging before adding lets cancelAll(TAG) in onDestroy reach this request.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on first use, so it stays null if no request was ever sent,
        // for example when offline.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Needed after items is changed in place, because appends to the shared list do not notify the
     * adapter by themselves.
     */
    public void refreshGrid() {
        adapter.notifyDataSetChanged();
        gridView.invalidateViews();
    }

    private void fetchApps() {
        // When offline, the OK button closes the activity, and the return keeps the request from
        // being built.
        if (!connectivity.isOnline()) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("No Internet");
            dialog.setMessage("Please check your internet connection...");


            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            dialog.show();
            return;
        }
        // The dialog was made non-cancelable in onCreate, so it stays up until onResponse or
        // onErrorResponse dismisses it.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        ImmediateRequest appsRequest = new ImmediateRequest
                (Request.Method.POST, decryptedUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing json array response:
                        // loop through each json object
                        try {
                            // The response must be a JSON array of objects, each with img, title
                            // and playstore string fields. Bad text or a missing field throws
                            // JSONException, which ends the loop but keeps the items already
                            // added, and the grid still refreshes.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0;
                                 i < jsonarray.length(); i++) {
                                GridItem item = new GridItem();

                                JSONObject jsonobject = jsonarray
                                        .getJSONObject(i);
                                // Removes every backslash, e.g. "a\/b.png" becomes "a/b.png".
                                item.setImageUrl(jsonobject.getString("img").replace("\\", ""));
                                item.setTitle(jsonobject.getString("title"));
                                item.setStoreLink(jsonobject.getString("playstore"));
                                items.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        refreshGrid();

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

                    // An error only dismisses the dialog; the grid stays empty and no message is
                    // shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        progressDialog.dismiss();
                    }
                });
        // Skips Volley's response cache, so each visit fetches the list again.
        appsRequest.setShouldCache(false);

        appsRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, maxRetries, backoffMultiplier));
        // Adding request to request queue
        addToRequestQueue(appsRequest);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_activity_main);
        // Must run before fetchApps, which sends the request to decryptedUrl.
        decryptedUrl = AesDecryptor.decrypt("AES_KEY_16_BYTES", encryptedUrl);
        // The moreapps.url system property, when set, points the request at another server.
        decryptedUrl = System.getProperty("moreapps.url", decryptedUrl);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        connectivity = new ConnectivityChecker(this);
        gridView = findViewById(R.id.gridView);
        // The adapter must exist before fetchApps, because the response handler calls refreshGrid
        // on it.
        adapter = new MoreAppsAdapter(this, R.layout.moreapps_grid_item_layout, items);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        // Runs last so that every field and view the request handlers touch is already set.
        fetchApps();

    }

    /**
     * Cancels this screen's requests and stops the threads of its queue and the adapter's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null when fetchApps never sent a request. The adapter builds its own
        // image queue in its constructor, so that queue is stopped without a check.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
        adapter.getRequestQueue().stop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItem item = (GridItem) gridView.getAdapter().getItem(position);
        // ACTION_VIEW lets the system pick an app that can handle the store link URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getStoreLink()));
        startActivity(browserIntent);


    }
}
