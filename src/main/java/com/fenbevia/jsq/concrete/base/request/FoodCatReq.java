/*
 * Builds, with no network call, a fixed reference table of common food portions and their
 * approximate gram weights. The table has five categories with ids "0" to "4", each holding a
 * display name and a list of FoodWeight entries that pair a label with a drawable resource.
 * fetchData supplies this list to LocalListRequest and builds fresh lists on each call.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.FoodCat;
import com.fenbevia.jsq.concrete.base.bean.FoodWeight;
import com.fenbevia.jsq.request.LocalListRequest;

import java.util.ArrayList;
import java.util.List;

@RequireLogin
@CacheLoad
public class FoodCatReq extends LocalListRequest<FoodCat> {

    @Override
    protected List<FoodCat> fetchData() {
        // Capacity 5 matches the five categories added below; it is only a sizing hint.
        List<FoodCat> out = new ArrayList<>(5);
        List<FoodWeight> catFood = new ArrayList<>(5);
        // Each label gives a portion and its approximate grams in the text itself, for example one
        // plate of meat dish at about 100 g, paired with its picture.
        catFood.add(new FoodWeight("一碟荤菜≈100克", R.drawable.pic1_meat));
        catFood.add(new FoodWeight("一碟素菜≈200克", R.drawable.pic2_material));
        catFood.add(new FoodWeight("一碟凉拌菜≈150克", R.drawable.pic3_cool_salad));
        catFood.add(new FoodWeight("一块牛排≈200克", R.drawable.pic4_beef));
        catFood.add(new FoodWeight("一碗汤≈150克", R.drawable.pic5_soup));
        // Category ids are strings assigned in the order categories are added, so dishes get "0"
        // and nuts get "4".
        out.add(new FoodCat("0", "菜肴", catFood));

        List<FoodWeight> riceFood = new ArrayList<>(5);
        riceFood.add(new FoodWeight("一碗米饭≈200克", R.drawable.pic6_bowl_rice));
        riceFood.add(new FoodWeight("一盘米饭≈200克", R.drawable.pic7_plate_rice));
        riceFood.add(new FoodWeight("一盒米饭≈400克", R.drawable.pic8_box_rice));
        riceFood.add(new FoodWeight("食堂托盘一格米饭≈200克", R.drawable.pic9_tray_rice));
        riceFood.add(new FoodWeight("一碗粥≈300克", R.drawable.pic10_porridge));
        out.add(new FoodCat("1", "米饭，粥", riceFood));


        // This staple group has eight entries, hence the larger initial capacity. The other groups
        // hold five or six.
        List<FoodWeight> noodleFood = new ArrayList<>(8);
        noodleFood.add(new FoodWeight("一盘炒面≈400克", R.drawable.pic11_noddles));
        noodleFood.add(new FoodWeight("一碗汤面（不含汤）≈400克", R.drawable.pic12_noodle_soup));
        noodleFood.add(new FoodWeight("一个馒头≈90克", R.drawable.pic13_steamed_bread));
        noodleFood.add(new FoodWeight("一个包子≈100克", R.drawable.pic14_bag));
        noodleFood.add(new FoodWeight("一盘饺子（12个）≈300克", R.drawable.pic15_dumpling));
        noodleFood.add(new FoodWeight("一片面包≈50克", R.drawable.pic16_bread));
        noodleFood.add(new FoodWeight("一个馅饼≈120克", R.drawable.pic17_pie));
        noodleFood.add(new FoodWeight("一碟麦片（谷物）≈30克", R.drawable.pic18_oatmeal));
        out.add(new FoodCat("2", "面食，麦片", noodleFood));

        // Six fruit entries. Most of their labels state the weight of the edible part only; for
        // example, an apple is about 200 g edible.
        List<FoodWeight> fruitFood = new ArrayList<>(6);
        fruitFood.add(new FoodWeight("一个苹果≈200克（可食部分）", R.drawable.pic19_apple));
        fruitFood.add(new FoodWeight("一根香蕉≈120克（可食部分）", R.drawable.pic20_banana));
        fruitFood.add(new FoodWeight("一碟葡萄（20粒）≈200克", R.drawable.pic21_grape));
        fruitFood.add(new FoodWeight("一个橘子≈100克（可食部分）", R.drawable.pic22_orange));
        fruitFood.add(new FoodWeight("一碟圣女果≈200克", R.drawable.pic23_tomato));
        fruitFood.add(new FoodWeight("一个大芒果≈200克（可食部分）", R.drawable.pic24_mango));

        out.add(new FoodCat("3", "水果", fruitFood));

        // Nut weights are also edible-part figures, and several labels fix a count, such as 18
        // peanuts at about 30 g.
        List<FoodWeight> nutFood = new ArrayList<>(5);
        nutFood.add(new FoodWeight("一碟开心果（24粒）≈35克（可食部分）", R.drawable.pic25_pistachio));
        nutFood.add(new FoodWeight("一碟花生（18粒）≈30克（可食部分）", R.drawable.pic26_peanut));
        nutFood.add(new FoodWeight("一碟葵瓜子≈15克（可食部分）", R.drawable.pic27_seeds));
        nutFood.add(new FoodWeight("一碟核桃仁（18个）≈30克（可食部分）", R.drawable.pic28_walnut));
        nutFood.add(new FoodWeight("一碟杏仁≈30克（可食部分）", R.drawable.pic29_almond));
        out.add(new FoodCat("4", "坚果", nutFood));

        // Categories come back in id order 0 to 4, each with its own newly built list.
        return out;
    }
}
