/*
 * Lets the user pick a province, city and county from three chained spinners filled from a region
 * JSON raw resource. RegionUtil.getInfo(region, parentId) returns the children of a region id.
 * Picking a province rebuilds the city spinner, and picking a city rebuilds the county spinner.
 * Each listener stores the chosen position in provinceID, cityID or countyID. The complete button
 * reads the entries at those positions and returns their names and ids to the caller with result
 * code 20.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.galmerex.R;
import com.galmerex.v1.http.datatype.RegionEntity;
import com.galmerex.v1.http.datatype.RegionUtil;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegionSelectActivity extends BaseActivity {
    private Spinner province_spinner, city_spinner,county_spinner;
    private ArrayAdapter<String> province_adapter, city_adapter,county_adapter;
    private Button btn_complete;
    /**
     * The region JSON is parsed once in provinceSpinner and reused by citySpnnier and
     * countySpnnier for every child lookup.
     */
    public JSONObject region = null;
    List<RegionEntity> provinceEntity = null;
    List<String> province = new ArrayList<String>();
    /**
     * provinceID, cityID and countyID are list positions into the matching entity lists, not
     * region ids, and all of them start at 0.
     */
    int provinceID =0;
    List<RegionEntity> cityEntity = null;
    List<String> city = new ArrayList<String>();
    int cityID=0;
    List<RegionEntity> countyEntity = null;
    List<String> county = new ArrayList<String>();
    int countyID=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.region_select_pop_activity);
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        initUI();

    }



    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {
        provinceSpinner();
        final Button btn_complete = (Button)findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cityEntity and countyEntity stay null until the province and city listeners have
                // run, so this lookup depends on those selections having been made.
                String province = provinceEntity.get(provinceID).getRegion_name();
                String city = cityEntity.get(cityID).getRegion_name();
                String county = countyEntity.get(countyID).getRegion_name();
                String provinceId = provinceEntity.get(provinceID).getRegion_id();
                String cityId = cityEntity.get(cityID).getRegion_id();
                String countyId = countyEntity.get(countyID).getRegion_id();
                Intent intent = new Intent();
                intent.putExtra("province", province);
                intent.putExtra("city",city);
                intent.putExtra("county",county);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityId",cityId);
                intent.putExtra("countyId",countyId);
                // The caller receives result code 20 with six extras: the names and the region ids
                // for province, city and county.
                setResult(20,intent);
                RegionSelectActivity.this.finish();
            }
        });

    }

    @Override
    public void connect() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity without being handled by a view closes it with no
        // result set. The caller then receives the default canceled result.
        finish();
        return super.onTouchEvent(event);
    }

    private void provinceSpinner(){
        InputStream inputStream = getResources().openRawResource(R.raw.region);
        region = RegionUtil.getJsonObjectFromTxt(inputStream);
        // Provinces are the entries returned for the parent id "1".
        provinceEntity = RegionUtil.getInfo(region,"1");
        int entitysize = provinceEntity.size();
        // Names are copied in entity order, so spinner position i always matches provinceEntity
        // index i. The listeners and the complete button depend on this.
        for(int i = 0; i<entitysize ;i++){
            province.add(provinceEntity.get(i).getRegion_name());
        }

        province_spinner = (Spinner)findViewById(R.id.spinner_province);
        province_spinner.setPrompt("请选择省份");
        city_spinner =(Spinner)findViewById(R.id.spinner_city);
        city_spinner.setPrompt("请选择市");
        county_spinner =(Spinner)findViewById(R.id.spinner_county);
        county_spinner.setPrompt("请选择区/县");

        //将省份数据绑定到适配器
        province_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, province);
        province_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        province_spinner.setAdapter(province_adapter);

        //为省份下拉框设置监听
        province_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        // Stores the position first and then rebuilds the city list from the
                        // chosen province's region id.
                        RegionSelectActivity.this.provinceID = position;
                        RegionSelectActivity.this.citySpnnier(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }


    public void citySpnnier(int position) {
        // The same list object is cleared and refilled each time, then wrapped in a new adapter
        // and given a freshly registered listener.
        city.clear();
        cityEntity = RegionUtil.getInfo(region, provinceEntity.get(position).getRegion_id());
        int citysize = cityEntity.size();
        for (int i = 0; i < citysize; i++) {
            city.add(cityEntity.get(i).getRegion_name());
        }

        //将城市数据绑定到适配器
        city_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, city);
        city_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city_spinner.setAdapter(city_adapter);

        //为城市下拉框设置监听
        city_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Changing the city records its position and rebuilds the county list for
                        // that city.
                        RegionSelectActivity.this.cityID = position;
                        RegionSelectActivity.this.countySpnnier(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    public void countySpnnier(int position) {
        county.clear();
        // Works the same way one level down, looking up children by the chosen city's region id.
        countyEntity = RegionUtil.getInfo(region, cityEntity.get(position).getRegion_id());
        int cityEntitysize = countyEntity.size();
        for (int i = 0; i < cityEntitysize; i++) {
            county.add(countyEntity.get(i).getRegion_name());
        }

        //将区县数据绑定到适配器
        county_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, county);
        county_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        county_spinner.setAdapter(county_adapter);

        //为区县下拉框设置监听
        county_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // County is the last level, so its listener only records the position for
                        // the complete button.
                        RegionSelectActivity.this.countyID = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }
}
