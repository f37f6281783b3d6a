/*
 * Shows one server list in a ListFragment. When its activity is created, it requests the JSON
 * array for its type with this app's package and version query, adds each row's title to an
 * adapter, and keeps the row urls in a parallel list. A tap takes the url at the same index and
 * opens it with ACTION_VIEW.
 */
package common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.theme.beautiful.fishing.village.babybear.ThemeApplication;

import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Lists the server's rows of one type (101 themes, 102 icon packs); a tapped row opens its url. */
public class ThemeListFragment extends ListFragment {
    /**
     * Indexed like the adapter's titles, so list position i opens urls.get(i).
     */
    private final List<String> urls = new ArrayList<String>();

    public static ThemeListFragment newInstance(int type) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        // A new adapter is made on every call, so the url list is emptied to stay aligned with it.
        urls.clear();
        // For type 101 this gives THEME_LIST_URL followed by 101&pkg=<package>&vc=<version code>.
        String url = ApiUrls.THEME_LIST_URL + getArguments().getInt("type") + "&"
                + UrlParams.getQuery(getActivity());
        // The error listener is null, so a failed request adds no rows and the list stays empty.
        ThemeApplication.getRequestQueue().add(new JsonArrayRequest(url, response -> {
            for (int i = 0; i < response.length(); i++) {
                JSONObject row = response.optJSONObject(i);
                urls.add(row.optString("url"));
                adapter.add(row.optString("title"));
            }
        }, null));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
    }
}
