/*
 * Exercises the list pickers that fill the forms: area (province, city, district), bank, business
 * category and account type. The lists are filled from the server, so pick waits for enough rows,
 * checks the label at the chosen row and clicks it through Robolectric's ListView shadow. Choices
 * leave a picker in two ways, checked separately: as values written through SPUtils and read back
 * with typed defaults, or as a result code and intent handed back to the caller. The area chain
 * passes each picker's started intent into the next screen, so the three steps must run in that
 * order.
 */
package com.veltavex.shanghutong;

import static com.veltavex.shanghutong.TestSupport.await;
import static com.veltavex.shanghutong.TestSupport.click;
import static com.veltavex.shanghutong.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavex.shanghutong.activity.home.mposopen.BankChooseActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MainBusChooseActivity;
import com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity;
import com.veltavex.shanghutong.activity.noncardpay.AccountTypeActivity;
import com.veltavex.shanghutong.activity.noncardpay.BankActivity;
import com.veltavex.shanghutong.activity.noncardpay.CityActivity;
import com.veltavex.shanghutong.activity.noncardpay.DistrictActivity;
import com.veltavex.shanghutong.activity.noncardpay.ProvinceActivity;
import com.veltavex.shanghutong.bean.BankBean;
import com.veltavex.shanghutong.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    {
        // Instance initializers run in textual order, so the server is set up before app is
        // fetched and before each test; the returned state is not needed here.
        server();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** Waits for the server's rows, checks the one shown at row and taps it. */
    private static void pick(Activity activity, int listId, int row, int textId, String shown) {
        ListView list = activity.findViewById(listId);
        // The rows arrive asynchronously; waiting until the count exceeds row makes row a valid
        // zero-based index before getView reads it.
        await(() -> list.getAdapter().getCount() > row);
        // The row view is built straight from the adapter, so the check does not depend on which
        // rows are laid out on screen; textId differs per picker's row layout.
        TextView text = list.getAdapter().getView(row, null, list).findViewById(textId);
        assertEquals(shown, text.getText().toString());
        // performItemClick fires the list's item-click listener, the same path a tap takes.
        shadowOf(list).performItemClick(row);
    }

    @Test
    public void provinceThenCityThenDistrictStoresTheArea() {
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        pick(provinces, R.id.anp_listview, 2, R.id.tv_bankname, "浙江省");
        // The province picker starts the city picker and finishes itself; the started intent is
        // passed on unchanged so the city list gets whatever the province pick put in it.
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        assertTrue(provinces.isFinishing());

        CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities).setup().get();
        pick(cities, R.id.anc_listview, 1, R.id.tv_bankname, "宁波市");
        Intent toDistricts = shadowOf(cities).getNextStartedActivity();

        DistrictActivity districts = Robolectric.buildActivity(DistrictActivity.class, toDistricts).setup().get();
        pick(districts, R.id.and_listview, 1, R.id.tv_bankname, "鄞州区");
        assertTrue(districts.isFinishing());
        // The district pick stores the whole chain: "area" joins the three names with single
        // spaces, the city name is stored separately, and the district code is stored both as the
        // string "330212" and as the int 330212.
        assertEquals("浙江省 宁波市 鄞州区", SPUtils.get(app, "area", ""));
        assertEquals("宁波市", SPUtils.get(app, "cityName", ""));
        assertEquals("330212", SPUtils.get(app, "yeepCode", ""));
        // Each default matches how the key is stored: ints for the three ids, strings for names
        // and codes.
        assertEquals(11, SPUtils.get(app, "provid", 0));
        assertEquals(330200, SPUtils.get(app, "cityid", 0));
        assertEquals(330212, SPUtils.get(app, "districtid", 0));
    }

    @Test
    public void chosenBankGoesBackAsTheResultTheFormsRead() {
        BankChooseActivity choose = Robolectric.buildActivity(BankChooseActivity.class).setup().get();
        pick(choose, R.id.listView_bankcard, 3, R.id.text_bankName, "中国建设银行");
        assertTrue(choose.isFinishing());
        // This bank picker answers with the caller's request constant CHOOSE_BANK as result code,
        // not RESULT_OK, and the chosen bank as a serialized BankBean under "bank".
        assertEquals(MposPerInfoActivity.CHOOSE_BANK, shadowOf(choose).getResultCode());
        BankBean bank = (BankBean) shadowOf(choose).getResultIntent().getSerializableExtra("bank");
        assertEquals(4, bank.getBankId());
        assertEquals("中国建设银行", bank.getBankName());

        // This bank picker answers with result code 9 and plain extras, and also writes the bank
        // name and its id, as the string "6", to preferences.
        BankActivity realName = Robolectric.buildActivity(BankActivity.class, new Intent(app, BankActivity.class)).setup().get();
        pick(realName, R.id.ab_listview, 5, R.id.ib_bankname, "招商银行");
        assertTrue(realName.isFinishing());
        assertEquals(9, shadowOf(realName).getResultCode());
        assertEquals("招商银行", shadowOf(realName).getResultIntent().getStringExtra("bankName"));
        assertEquals(6, shadowOf(realName).getResultIntent().getIntExtra("bankId", 0));
        assertEquals("招商银行", SPUtils.get(app, "nonecardbank", ""));
        assertEquals("6", SPUtils.get(app, "realNameBankCode", ""));
    }

    @Test
    public void businessCategoryListsTheCallersCategoryAndStoresTheChosenMcc() {
        // "cateid" selects which category's rows are listed; category "2" yields four rows,
        // checked after the pick.
        Intent intent = new Intent(app, MainBusChooseActivity.class).putExtra("cateid", "2");
        MainBusChooseActivity choose = Robolectric.buildActivity(MainBusChooseActivity.class, intent).setup().get();
        pick(choose, R.id.listview, 1, R.id.ip_textview, "超市");
        // The count is checked after pick because pick's wait guarantees the rows have arrived.
        assertEquals(4, ((ListView) choose.findViewById(R.id.listview)).getAdapter().getCount());
        assertTrue(choose.isFinishing());
        // The chosen row's mcc number and name are stored as strings.
        assertEquals("5411", SPUtils.get(app, "mccno", ""));
        assertEquals("超市", SPUtils.get(app, "mccName", ""));
    }

    @Test
    public void accountTypeStoresPersonalOrCorporate() {
        // Account type needs no server rows; the two controls store 1 for the personal row and 2
        // for the public one.
        AccountTypeActivity personal = Robolectric.buildActivity(AccountTypeActivity.class).setup().get();
        click(personal, R.id.aat_rl_person);
        assertEquals(1, SPUtils.get(app, "accounttype", 0));
        assertTrue(personal.isFinishing());
        // A second instance is built because the first finishes after its choice.
        AccountTypeActivity corporate = Robolectric.buildActivity(AccountTypeActivity.class).setup().get();
        click(corporate, R.id.aat_rl_public);
        assertEquals(2, SPUtils.get(app, "accounttype", 0));
    }
}
