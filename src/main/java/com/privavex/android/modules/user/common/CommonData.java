/*
 * Loads fixed app data from XML files in the APK assets and keeps it in one shared object.
 * init(Context) reads data/preferences.xml into a tree of PreferenceBean and a flat code-to-bean
 * map, then reads three label lists from data/people.xml, data/money.xml and data/cate.xml. The
 * label getters never load anything themselves, so init must run before them or they return null.
 * Only the preference getters reload on demand, using the Context they are given.
 */
package com.privavex.android.modules.user.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.privavex.android.modules.user.entity.PreferenceBean;
import com.privavex.android.modules.user.entity.SearchLabelBean;
import com.privavex.android.modules.user.utils.PreferenceParseUtil;
import com.privavex.android.modules.user.utils.SearchLabelParseUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class CommonData {

    /**
     * Top-level preference beans as parsed; nested beans stay inside their parents' contents.
     */
    private List<PreferenceBean> preferenceBeans;

    private List<SearchLabelBean> peopleBeans;

    private List<SearchLabelBean> moneyBeans;

    private List<SearchLabelBean> cateBeans;

    /**
     * Lazily created singleton; getInstance builds it on first call and returns the same object
     * afterwards.
     */
    private static CommonData instance;

    /**
     * Every preference bean at any depth, keyed by getCode(); filled by traversePreferenceHashMap.
     */
    private HashMap<String, PreferenceBean>  preferenceBeanHashMap;
    private CommonData(){

    }

    /**
     * Stored by init and used by initSearchLabelBeans, which has no Context parameter of its own.
     */
    private Context mContext;

    public static CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    public void init(Context context){
        this.mContext = context;
        initPreference(mContext);
        initSearchLabelBeans();
    }

    private void initPreference(Context context) {
        // Loads only when nothing is loaded yet, so repeated init calls do not parse the file
        // again.
        if (preferenceBeans == null || preferenceBeans.size() < 1) {
            preferenceBeans = new ArrayList<PreferenceBean>();
            AssetManager am = context.getAssets();
            try {
                // The map is created before the file is opened, so it exists (empty) even when
                // opening or parsing fails.
                preferenceBeanHashMap = new HashMap<String,PreferenceBean>();
                InputStream is = am.open("data/preferences.xml");
                preferenceBeans = PreferenceParseUtil.parse(is);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the tree is empty, and the traversal below then leaves the map empty
                // as well.
                preferenceBeans = new ArrayList<PreferenceBean>();
            }
            traversePreferenceHashMap(preferenceBeans);
        }

    }
    /**
     * Walks the tree depth first, putting each bean under its code and descending only into
     * non-empty contents. If two beans share a code, the later one in this order overwrites the
     * earlier.
     */
    private void traversePreferenceHashMap(List<PreferenceBean> input){
        for(PreferenceBean pb : input){
            if(pb.getContents()!=null&&pb.getContents().size()>0){
                preferenceBeanHashMap.put(pb.getCode(),pb);
                traversePreferenceHashMap(pb.getContents());
            }else{
                preferenceBeanHashMap.put(pb.getCode(),pb);
            }
        }
    }

    private void initSearchLabelBeans(){
        // One try covers all three files. A failure in one skips the files after it, and the list
        // whose parse failed keeps the empty list created just before.
        try {
            AssetManager am = mContext.getAssets();
            if (peopleBeans == null || peopleBeans.size() < 1) {
                peopleBeans = new ArrayList<SearchLabelBean>();
                InputStream peopleStream = am.open("data/people.xml");
                peopleBeans = SearchLabelParseUtil.parse(peopleStream);
            }
            if(moneyBeans == null ||moneyBeans.size() < 1){
                moneyBeans = new ArrayList<SearchLabelBean>();
                InputStream moneyStream = am.open("data/money.xml");
                moneyBeans = SearchLabelParseUtil.parse(moneyStream);
            }
            if(cateBeans ==null || cateBeans.size()<1){
                cateBeans = new ArrayList<SearchLabelBean>();
                InputStream cateStream = am.open("data/cate.xml");
                cateBeans = SearchLabelParseUtil.parse(cateStream);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public List<PreferenceBean> getPreferenceBeans(Context context) {
        // Reloads only when the list is empty or null, using the Context passed here rather than
        // the stored one.
        if (preferenceBeans == null || preferenceBeans.size() == 0) {
            initPreference(context);
        }
        return preferenceBeans;
    }

    public List<SearchLabelBean> getPeopleBeans() {
        return peopleBeans;
    }

    public List<SearchLabelBean>getMoneyBeans(){
        return moneyBeans;
    }

    /**
     * Returns up to length money labels picked at distinct random indices, in ascending index
     * order because the indices sit in a TreeSet. When the list has length items or fewer, the
     * stored list itself is returned.
     */
    public List<SearchLabelBean> getRandomMoneyBeans(int length){
        List listBean;
        if(moneyBeans.size()>length){
            Random random = new Random(System.currentTimeMillis());
            Set<Integer> indexes = new TreeSet<Integer>();

            // The loop ends because more distinct indices exist than are asked for. For example,
            // with 10 labels and length 3, indices such as 7, 2, 7, 5 end as the set {2, 5, 7}.
            // Because the do-while adds before it tests, length 0 still yields one label.
            do {
                // nextDouble() is in [0, 1), so the product truncates to an index from 0 to
                // size-1.
                int randomInt = (int)(random.nextDouble()*moneyBeans.size());
                indexes.add(randomInt);
            }while(indexes.size()<length);
            listBean = new ArrayList<SearchLabelBean>();
            for(int index :indexes){
                listBean.add(moneyBeans.get(index));
            }

        }else{
            listBean = moneyBeans;
        }
        return listBean;
    }
    public List<SearchLabelBean> getCateBeans(){
        return cateBeans;
    }

    /**
     * Same selection as getRandomMoneyBeans, applied to the category labels.
     */
    public List<SearchLabelBean> getRandomCateBeans(int length){
        List listBean;
        if(cateBeans.size()>length){
            Random random = new Random(System.currentTimeMillis());
            Set<Integer> indexes = new TreeSet<Integer>();

            do {
                int randomInt = (int)(random.nextDouble()*cateBeans.size());
                indexes.add(randomInt);
            }while(indexes.size()<length);
            listBean = new ArrayList<SearchLabelBean>();
            for(int index :indexes){
                listBean.add(cateBeans.get(index));
            }

        }else{
            listBean = cateBeans;
        }
        return listBean;
    }
    public HashMap<String,PreferenceBean> getPreferenceBeanHashMap(Context context){
        // initPreference reloads only when the bean list is empty. A non-empty list with an empty
        // map therefore returns the empty map unchanged.
        if(preferenceBeanHashMap==null||preferenceBeanHashMap.size()==0){
            initPreference(context);
        }
        return this.preferenceBeanHashMap;
    }

    public void setPreferenceBeanHashMap(HashMap<String, PreferenceBean> preferenceBeanHashMap) {
        this.preferenceBeanHashMap = preferenceBeanHashMap;
    }
}
