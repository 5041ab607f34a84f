/*
 * Screen for creating or editing a shipping address: a province-city-district picker, detail
 * address, name, phone and a default toggle. The intent extra "type" picks the mode; in edit mode
 * the other extras pre-fill the form and the fields that are sent back. Opening the city row
 * reloads the region tree from the city_code.json asset into the popup's three cascading pickers,
 * and confirming copies the three picks into the form. The confirm button checks the inputs in a
 * fixed order, then posts an edit or add JSON request; a 200 reply, the back control or the back
 * key all end the screen with result code 98.
 */
package com.qf.insect.shopping.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.model.ProCtArea;
import com.qf.insect.shopping.utils.LFormat;
import com.qf.insect.shopping.weight.PickerView;
import com.qf.insect.shopping.weight.SelectAreaPopupWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditArsActivity extends BaseFragmentActivity implements View.OnClickListener,SelectAreaPopupWindow.OnSelectClickListener {
    /**
     * Values compared against the intent extra "type"; any value other than EDIT_ADRESS, including
     * the missing-extra default 0, runs the add path.
     */
    public static final int ADD_ADRESS = 9;
    public static final int EDIT_ADRESS = 10;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.layout_city)
    RelativeLayout layoutCity;
    @Bind(R.id.ed_adress)
    EditText edAdress;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.iv_check)
    ImageView ivCheck;
    @Bind(R.id.layout_default)
    RelativeLayout layoutDefault;
    /**
     * Parsed region tree from the asset, rebuilt on every opening of the picker; getCityList and
     * getAreaList search it.
     */
    private List<ProCtArea> proCtAreaList;
    /**
     * Name lists fed to the three pickers; they are cleared and refilled in place whenever an
     * upper level changes.
     */
    private List<String> proList=new ArrayList<>();
    private List<String> cityList=new ArrayList<>();
    private List<String> adressList=new ArrayList<>();
    private SelectAreaPopupWindow selectAreaPopupWindow;
    /**
     * The three region parts sent in the request; they come from the edit extras or from
     * onAreaSure.
     */
    private String provinceText;//省
    private String cityText;//市
    private String areaText;//区
    private String userName;//名字
    private String userPhone;//手机号
    private String userAddress;//详细地址
    /**
     * Server id of the address being edited, sent only by the edit request.
     */
    private int id;
    private int type;
    /**
     * Sent as-is in the request; 0 goes with the checkbox_pre image and 1 with checkbox_n, and a
     * new address starts at 1.
     */
    private int isDefault=1;//默认
    /**
     * Pan mode moves the window instead of resizing it, so the lower input fields stay in view
     * when the keyboard opens.
     */
    @Override
    public void setContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_ad_ed_adress);
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Binding must come first because every later line here reads a bound view; the popup is
     * created here because setListener registers on it.
     */
    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        if(getIntent()!=null){
            // A missing extra leaves type at 0, which selects add mode.
            type=getIntent().getIntExtra("type",0);
        }
        if(type==EDIT_ADRESS){
            setViewTitle("编辑地址");
            id=getIntent().getIntExtra("id",0);
            provinceText=getIntent().getStringExtra("areaProvinceName");
            cityText=getIntent().getStringExtra("areaCityName");
            areaText=getIntent().getStringExtra("areaRegionName");
            userName=getIntent().getStringExtra("userName");
            userPhone=getIntent().getStringExtra("userPhone");
            userAddress=getIntent().getStringExtra("userAddress");
            // The default of 1 matches the field's own initial value when the extra is absent.
            isDefault=getIntent().getIntExtra("isDefault",1);
            tvCity.setText(provinceText+"-"+cityText+"-"+areaText);
            edName.setText(userName);
            edPhone.setText(userPhone);
            edAdress.setText(userAddress);
            if(isDefault==0){
                ivCheck.setImageResource(R.drawable.checkbox_pre);
            }else{
                ivCheck.setImageResource(R.drawable.checkbox_n);
            }
        }else {
            setViewTitle("新增地址");
        }
        // Registers this activity for the right title text, whose click reaches onClick as
        // R.id.tv_right.
        setRightText("确定", this);
        selectAreaPopupWindow=new SelectAreaPopupWindow(this);
    }

    @Override
    public void setListener() {
        layoutCity.setOnClickListener(this);
        layoutDefault.setOnClickListener(this);
        selectAreaPopupWindow.setOnSelectClickListener(this);
    }

    @Override
    public void onAreaSure() {
        // Takes the region from the pickers and shows it, e.g. "A-B-C". Closing the picker any
        // other way leaves the three fields as they were.
        provinceText = selectAreaPopupWindow.getProvinceView().getText();
        cityText = selectAreaPopupWindow.getCityView().getText();
        areaText = selectAreaPopupWindow.getAreaView().getText();
        tvCity.setText(provinceText + "-" + cityText + "-" + areaText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                // Back control and back key both return result code 98, the same code a successful
                // save returns.
                setResult(98);
                finishActivity();
                break;
            case R.id.layout_city:
                // The picker data is reloaded before showing, so each opening starts again at the
                // first province, city and district.
                openCityData();
                selectAreaPopupWindow.showAtLocation(layoutCity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.layout_default:
                // Flips between 0 and 1 and swaps the image to match, keeping the icon and the
                // value sent in the request in step.
                if(isDefault==0){
                    ivCheck.setImageResource(R.drawable.checkbox_n);
                    isDefault=1;
                }else{
                    ivCheck.setImageResource(R.drawable.checkbox_pre);
                    isDefault=0;
                }
                break;
            case R.id.tv_right:
                // Checks run in this order and stop at the first failure, each with its own toast;
                // the region text is tested untrimmed, while the three inputs are trimmed first.
                if(TextUtils.isEmpty(tvCity.getText().toString())){
                    Toast.makeText(this,"请选择省市区!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edAdress.getText().toString().trim())){
                    Toast.makeText(this,"请输入详细地址!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edName.getText().toString().trim())){
                    Toast.makeText(this,"请输入姓名!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edPhone.getText().toString().trim())){
                    Toast.makeText(this,"请输入手机号!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passing the empty check is not enough; the trimmed phone must also pass
                // LFormat.isMobileNum before any request goes out.
                if(!LFormat.isMobileNum(edPhone.getText().toString().trim())){
                    Toast.makeText(this,"请输入正确的手机号!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(type==EDIT_ADRESS){
                    updataAdress();
                }else{
                    addAdress();
                }
                break;
        }
    }

    /**
     * Edit request body: same fields as getJSONObject plus the id, which is sent as a string while
     * isDefault stays an integer.
     */
    public JSONObject getUpdataAddJSONObject()throws JSONException{
        JSONObject json=new JSONObject();
        json.put("action","mall/api/user/edit/address");
        json.put("id",id+"");
        json.put("areaProvinceName",provinceText);
        json.put("areaCityName",cityText);
        json.put("areaRegionName",areaText);
        // The inputs are trimmed again here, so the values sent match the ones that passed
        // validation.
        json.put("userAddress",edAdress.getText().toString().trim());
        json.put("userName",edName.getText().toString().trim());
        json.put("userPhone",edPhone.getText().toString().trim());
        json.put("isDefault",isDefault);
        return json;
    }
    //修改地址
    private void updataAdress(){
        // The dialog is dismissed on every path below: failure callback, any response, and an
        // exception while building or sending the request.
        customProDialog.showProDialog("正在加载");
        try{
            getDataTokenTask(getUpdataAddJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    AddEditArsActivity.this.onBaseFailure(code);
                    AddEditArsActivity.this.customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("修改========="+result);
                        // A reply that does not parse lands in the catch below, shows no toast,
                        // and leaves the screen open.
                        BaseModel baseModel=fromJosn(result,null,BaseModel.class);
                        // Only code 200 closes the screen; any other code shows the server message
                        // and keeps the form so the user can retry.
                        if(baseModel.code==200){
                            Toast.makeText(AddEditArsActivity.this,baseModel.message,Toast.LENGTH_SHORT).show();
                            setResult(98);
                            finishActivity();
                        }else{
                            Toast.makeText(AddEditArsActivity.this,baseModel.message,Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    AddEditArsActivity.this.customProDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }
    /**
     * Add request body: the edit fields without an id, posted to the add action.
     */
    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json=new JSONObject();
        json.put("action","mall/api/user/add/address");
        json.put("areaProvinceName",provinceText);
        json.put("areaCityName",cityText);
        json.put("areaRegionName",areaText);
        json.put("userAddress",edAdress.getText().toString().trim());
        json.put("userName",edName.getText().toString().trim());
        json.put("userPhone",edPhone.getText().toString().trim());
        json.put("isDefault",isDefault);
        return json;
    }
    private void addAdress(){
        // Follows the same dialog, result and error handling as updataAdress; only the request
        // body and action differ.
        customProDialog.showProDialog("正在加载");
        try{
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int code) {
                    AddEditArsActivity.this.onBaseFailure(code);
                    AddEditArsActivity.this.customProDialog.dismiss();
                }

                @Override
                public void onResponse(String result) {
                    try {
                        System.out.println("新增========="+result);
                        BaseModel baseModel=fromJosn(result,null,BaseModel.class);
                        if(baseModel.code==200){
                            Toast.makeText(AddEditArsActivity.this,baseModel.message,Toast.LENGTH_SHORT).show();
                            setResult(98);
                            finishActivity();
                        }else {
                            Toast.makeText(AddEditArsActivity.this,baseModel.message,Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    AddEditArsActivity.this.customProDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    /**
     * Builds the cascade top-down: all province names, province 0 selected; then cities of
     * whatever the province picker shows; then districts of the shown city. For example, if the
     * first province has cities X and Y, the city picker gets X and Y with X selected, and the
     * district picker gets X's districts.
     */
    private void openCityData() {
        StringBuilder builder = new StringBuilder();
        try{
            InputStream inputStream = getResources().getAssets().open("city_code.json");
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferReader = new BufferedReader(reader);
            String line = null;
            // readLine drops line breaks and lines are joined without a separator, which JSON
            // parsing tolerates because breaks are only whitespace.
            while ((line = bufferReader.readLine()) != null) {
                builder.append(line);
            }
            bufferReader.close();
            reader.close();
            inputStream.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        String jsonStr = builder.toString();
         List<ProCtArea> proCtAreaList1=gson.fromJson(jsonStr,new TypeToken<List<ProCtArea>>(){}.getType());
                // Reused across openings: the list is cleared and refilled rather than replaced,
                // so the lookups below always see the latest parse.
                if(proCtAreaList==null){
                    proCtAreaList=new ArrayList<>();
                }else{
                proCtAreaList.clear();
                }
                proCtAreaList.addAll(proCtAreaList1);
                // All three name lists are emptied first so entries from a previous opening don't
                // pile up.
                proList.clear();
                cityList.clear();
                adressList.clear();
                for (ProCtArea proCtArea:proCtAreaList){
                    proList.add(proCtArea.getName());
                }
                selectAreaPopupWindow.getProvinceView().setData(proList);
                selectAreaPopupWindow.getProvinceView().setSelected(0);
                // Reads the province back from the picker rather than taking index 0 of the list,
                // so the city list matches what the picker shows.
                List<ProCtArea.City> cities= getCityList(selectAreaPopupWindow.getProvinceView().getText());
                for (ProCtArea.City city:cities){
                    cityList.add(city.getName());
                }
                selectAreaPopupWindow.getCityView().setData(cityList);
                selectAreaPopupWindow.getCityView().setSelected(0);
                List<ProCtArea.City.Area> adresses=getAreaList(selectAreaPopupWindow.getCityView().getText());
                for (ProCtArea.City.Area adress:adresses){
                     adressList.add(adress.getName());
                }
                selectAreaPopupWindow.getAreaView().setData(adressList);
                selectAreaPopupWindow.getAreaView().setSelected(0);

                // Changing province rebuilds both lower levels and resets them to their first
                // entries, so the city and district always belong to the shown province.
                selectAreaPopupWindow.getProvinceView().setOnSelectListener(new PickerView.onSelectListener() {
                   @Override
                   public void onSelect(String text) {
                       cityList.clear();
                       adressList.clear();
                       List<ProCtArea.City>  cities= getCityList(text);
                       for (ProCtArea.City city:cities){
                           cityList.add(city.getName());
                       }
                       selectAreaPopupWindow.getCityView().setData(cityList);
                       selectAreaPopupWindow.getCityView().setSelected(0);
                       List<ProCtArea.City.Area> adresses=getAreaList(selectAreaPopupWindow.getCityView().getText());
                       for (ProCtArea.City.Area adress:adresses){
                          adressList.add(adress.getName());
                       }
                       selectAreaPopupWindow.getAreaView().setData(adressList);
                       selectAreaPopupWindow.getAreaView().setSelected(0);
                   }

               });

         // Changing city rebuilds only the district level and resets it to its first entry; the
         // province is untouched.
         selectAreaPopupWindow.getCityView().setOnSelectListener(new PickerView.onSelectListener() {

                @Override
                public void onSelect(String text) {
                    adressList.clear();
                    List<ProCtArea.City.Area> adresses=getAreaList(text);
                    for (ProCtArea.City.Area adress:adresses){
                      adressList.add(adress.getName());
                    }
                    selectAreaPopupWindow.getAreaView().setData(adressList);
                    selectAreaPopupWindow.getAreaView().setSelected(0);
                }

            });
    }


    /**
     * Linear scan returning the cities of the first province whose name equals the given text;
     * returns null when no province matches.
     */
    private List<ProCtArea.City> getCityList(String proCtAreaName) {
        for(ProCtArea proCtArea:proCtAreaList){
            if(proCtArea.getName().equals(proCtAreaName)){
                return proCtArea.getCity();
            }
        }
        return null;
    }

    /**
     * Scans every province's cities in order and returns the districts of the first city that
     * matches the name, or null when none does.
     */
    private List<ProCtArea.City.Area> getAreaList(String cityName) {

        for(ProCtArea proCtArea:proCtAreaList){
            for(ProCtArea.City city:proCtArea.getCity()){
                if(city.getName() == cityName){
                    return city.getArea();
                }
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as the back control before the base class handles the key, so the
        // caller sees 98 whichever way the user leaves.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(98);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected boolean isTitleView() {
        return true;
    }
}
