/*
 * Lets the user pick an address from AMap point-of-interest searches and hands the choice back
 * over EventBus. onCreate reads a city code and optional coordinates, shows results in a
 * RecyclerView backed by poiItems, and starts a search for a fixed keyword limited to a bound
 * around those coordinates. Each edit of the search box replaces the shared query field and starts
 * a new keyword search in the same city. Every search is wrapped in a QueryListener that forwards
 * replies to onPoiSearched, which refills the list. Tapping a row posts an AddressPickedEvent and
 * closes the activity.
 */
package com.example.mmapgaode.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.SubPoiItem;

import com.example.mmapgaode.R;
import com.example.mmapgaode.ui.address.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.AddressPickedEvent;

import org.greenrobot.eventbus.EventBus;

public class NurseServiceAddressGActivity extends TitleBarActivity implements PoiSearch.OnPoiSearchListener {
    private EditText searchInput;
    private RecyclerView resultList;
    /**
     * Shared with the adapter: onPoiSearched refills this same list in place and notifies, and the
     * click handler indexes into it, so it must not be swapped for a new list.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Latest query sent; each QueryListener compares its own query to this by reference to drop
     * stale replies.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String cityCode;
    /**
     * Fallback centre for the first search's bound, used when the arg1 or arg2 extra is empty.
     */
    private double latitude = 39.913750;
    private double longitude = 116.480459;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_service_address);
        applyDarkStyle( );
        showBackIcon();
        setBarTextOnly(1, "选择地址");
        // The coordinates arrive as strings; a non-empty value that is not a number makes
        // Double.parseDouble throw NumberFormatException, and onCreate fails.
        cityCode = readStringExtra("arg0");
        String lat = readStringExtra("arg1");
        String lon = readStringExtra("arg2");
        if (!TextUtils.isEmpty(lat)){
            latitude = Double.parseDouble(lat);
        }
        if (!TextUtils.isEmpty(lon)){
            longitude = Double.parseDouble(lon);
        }
        searchInput = findViewById(R.id.et_search);
        resultList = findViewById(R.id.rc_data);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(poiItems,getResources(),this,resultList);
        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter built on poiItems, so it picks the item
                // shown in the tapped row.
                PoiItem poiItem = poiItems.get(position);

                //events
                AddressPickedEvent event = new AddressPickedEvent();
                LatLonPoint point = poiItem.getLatLonPoint();
                // The address text is whatever PoiItem.toString returns, and both coordinates go
                // out as decimal strings, e.g. 39.91375 becomes "39.91375".
                String address = poiItem.toString();
                event.setLatitude(point.getLatitude()+"");
                event.setLongitude(point.getLongitude()+"");
                event.setAddress(address);
                EventBus.getDefault().post(event);
                // EventBus.post is not sticky, so only subscribers registered at this moment
                // receive the pick before the activity closes.
                NurseServiceAddressGActivity.this.finish();
            }
        });
        resultList.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new PoiSearch, including with an empty keyword. Responses
                // come back in whatever order they finish; only the one for the current query
                // fills the list.
                String keyWord = searchInput.getText().toString().trim();
                // No bound is set on these searches, so they cover the whole city given by
                // cityCode rather than the radius used by the first search.
                query = new PoiSearch.Query(keyWord,"",cityCode);
                query.setPageSize(100);
                query.setPageNum(1);
                poiSearch = new PoiSearch(NurseServiceAddressGActivity.this,query);
                // The listener keeps this query object, so a later edit that replaces query makes
                // this search's reply be ignored.
                poiSearch.setOnPoiSearchListener(new QueryListener(query));
                poiSearch.searchPOIAsyn();
            }
        });
        query = new PoiSearch.Query("居民区","",cityCode);
        query.setPageSize(100);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this,query);
        poiSearch.setOnPoiSearchListener(new QueryListener(query));
        // Results of the first search are limited to a radius of 10000 around latitude/longitude,
        // given in metres for AMap's search bound.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude,longitude),10000));
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reached through QueryListener rather than directly, since onCreate registers QueryListener
     * instances and not the activity.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 1000 is the map search's success code; a failed search may bring no result.
        if (i != 1000 || poiResult == null) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        List<SuggestionCity> searchSuggestionCitys = poiResult.getSearchSuggestionCitys();
        List<String> searchSuggestionKeywords = poiResult.getSearchSuggestionKeywords();
        if(searchSuggestionKeywords!=null){
            Log.e("seads ",searchSuggestionKeywords.toString());
        }
        // A null poi list leaves the previous results on screen, while an empty one clears them;
        // with page size 100 and page 1 only, at most 100 matches are listed.
        if(pois!=null){
            poiItems.clear();
            poiItems.addAll(pois);
            adapter.notifyDataSetChanged();
            Log.e("pois ",pois.toString());
            if (!pois.isEmpty()) {
                // Everything from here only logs fields of the top result and does not change the
                // list.
                PoiItem poiItem = pois.get(0);

                Log.e("poiItem ",poiItem.toString());
                Log.e("distance  ","distance"+poiItem.getDistance());
                String direction = poiItem.getDirection();
                if (!TextUtils.isEmpty(direction)){
                    Log.e("direction ",direction);
                }
                String adCode = poiItem.getAdCode();
                if (!TextUtils.isEmpty(adCode)){
                    Log.e("adCode ",adCode);
                }
                String snippet = poiItem.getSnippet();
                if (!TextUtils.isEmpty(snippet)){
                    Log.e("snippet ",snippet);
                }
                poiItem.getIndoorData();

                String adName = poiItem.getAdName();
                if (!TextUtils.isEmpty(adName)){
                    Log.e("adName ",adName);
                }
                String businessArea = poiItem.getBusinessArea();
                if (!TextUtils.isEmpty(businessArea)){
                    Log.e("businessArea ",businessArea);
                }
                String cityName = poiItem.getCityName();
                if (!TextUtils.isEmpty(cityName)){
                    Log.e("cityName ",cityName);
                }
                List<SubPoiItem> subPois = poiItem.getSubPois();
                if (subPois!=null){
                    Log.e("subPois ",subPois.toString());
                }

                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                if (latLonPoint!=null){
                    Log.e("latitude ",latLonPoint.getLatitude()+" ");
                }else {
                    Log.e("latLonPoint ","null ");
                }
            }

        }
        if(searchSuggestionCitys!=null){
            Log.e("searchSuggestionCitys ",searchSuggestionCitys.toString());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /** Passes a search's reply on only while its query is still the current one. */
    private class QueryListener implements PoiSearch.OnPoiSearchListener {
        /**
         * The query this listener's search was built from.
         */
        private final PoiSearch.Query sent;

        QueryListener(PoiSearch.Query sent) {
            this.sent = sent;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            // Reference comparison, so any newer query, even one with the same keyword, makes this
            // reply stale; e.g. typing "a" then "ab", a late reply for "a" no longer matches query
            // and is dropped.
            if (sent == query) {
                NurseServiceAddressGActivity.this.onPoiSearched(poiResult, i);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }
}
