/*
 * Robolectric tests of the address list in its two modes and of the address form, checking both
 * the screens and the address rows read back from the server. In choose mode, opened from the
 * order confirmation, a tapped row is returned to the order; in manage mode, opened from the
 * profile screen, rows are ticked as default, deleted after a dialog, or edited. The field list
 * holds the open list screen, set by manage() or by a test before row() is used. addresses() and
 * address() query the server directly, so assertions see stored state rather than what the list
 * shows.
 */
package com.norvemex.purchase.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvemex.purchase.activivty.ConfirmAddress;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.EditAddress;
import com.norvemex.purchase.activivty.PersonCenterActivivty;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.zjfx.zandehall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book. User 1: address 11 (default, 浙江省 杭州市 西湖区 文三路100号) and 12 (上海市 上海市 浦东新区 世纪大道200号). */
public class AddressJobsTest extends CartTest {
    /**
     * Null until manage() or a test assigns it; row() reads from it.
     */
    private ConfirmAddress list;

    private View row(int i) {
        // Running the main looper for 100 ms lets posted layout and adapter updates land before a
        // row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts visible children only, so index i is the i-th row on screen.
        return ((ListView) list.findViewById(R.id.listview)).getChildAt(i);
    }

    private JsonArray addresses() throws Exception {
        // Read from the server on every call; address() calls it again on each access inside its
        // loop.
        return info("_receipt_001").getAsJsonArray("rows");
    }

    /**
     * Returns the row whose deliveryAddrId equals id, or null when the server has none.
     */
    private JsonObject address(String id) throws Exception {
        for (int i = 0; i < addresses().size(); i++)
            if (addresses().get(i).getAsJsonObject().get("deliveryAddrId").getAsString().equals(id))
                return addresses().get(i).getAsJsonObject();
        return null;
    }

    /** ConfirmAddress in manage mode, opened from PersonCenterActivivty as the user does. */
    private void manage() throws Exception {
        // Opening the list from the profile screen's address row puts it in manage mode.
        PersonCenterActivivty person = Robolectric.buildActivity(PersonCenterActivivty.class).setup().get();
        person.findViewById(R.id.rela_receive_address).performClick();
        list = next(person, ConfirmAddress.class);
        // The second address appearing means the whole list has loaded.
        waitFor(() -> texts(list).contains("世纪大道200号"));
    }

    /** Fills EditAddress and taps 完成. */
    private static void fill(EditAddress edit, String name, String phone, String detail) {
        ((EditText) edit.findViewById(R.id.edit_address_name)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_address_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.edit_address_detail_address)).setText(detail);
        // Taps 完成, whatever the fields hold, so validation tests use the same path.
        edit.findViewById(R.id.bt_title_right).performClick();
    }

    @Test
    public void theChosenAddressComesBackToTheOrder() throws Exception {
        login(PHONE, "123456");
        ShoppingCartGoods g = new ShoppingCartGoods("12", "12", "手撕牛肉干", 1, "23.4", "", "10");
        final ConfirmOrderActivivty confirm = Robolectric.buildActivity(ConfirmOrderActivivty.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivivty.class).putExtra("flag", "1")
                        .putExtra("orderDatas", new ConfirmOrderData(23.4f, new ArrayList<>(Arrays.asList(g)), 1))).setup().get();
        // The total appearing shows the order screen has loaded its default address.
        waitFor(() -> texts(confirm).contains("¥33.40"));
        confirm.findViewById(R.id.view_user_addr).performClick();
        list = next(confirm, ConfirmAddress.class);
        assertTrue(texts(list).contains("选择收货地址"));
        waitFor(() -> texts(list).contains("世纪大道200号"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_choosed).getVisibility()); // the one in use
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_choosed).getVisibility());
        // In choose mode a tap on the row body finishes the list with that address.
        row(1).findViewById(R.id.confirm_address_clicked_rl).performClick();
        assertTrue(list.isFinishing());
        // The list's result goes back to the order screen, which then shows the chosen address.
        returnResult(confirm, list);
        assertTrue(texts(confirm).contains("收货人：张三\n13800138000\n上海市 上海市 浦东新区\n世纪大道200号"));
        confirm.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null); // the payment starts
        // The newest order of this kind is read back to show that the order carries the chosen
        // address.
        String id = info("_invest_list_001", "type", "1", "status", "2", "page", "1", "size", "20")
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject receipt = info("_invest_info_001", "type", "1", "id", id).getAsJsonObject("receiptinfo");
        assertEquals("世纪大道200号", receipt.get("addrDetail").getAsString());
    }

    @Test
    public void manageSetsTheDefaultAndDeletesWithTheDialog() throws Exception {
        login(PHONE, "123456");
        manage();
        assertTrue(texts(list).contains("我的收货地址"));
        assertTrue(((CheckBox) row(0).findViewById(R.id.checkbox)).isChecked());
        // Ticking a row makes it the default and clears the tick on the other.
        row(1).findViewById(R.id.checkbox).performClick();
        waitFor(() -> ((CheckBox) row(1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(0).findViewById(R.id.checkbox)).isChecked());
        // The server stores the default flag as "1" on the new default and "0" on the old one.
        assertEquals("1", address("12").get("isDefault").getAsString());
        assertEquals("0", address("11").get("isDefault").getAsString());
        row(0).findViewById(R.id.bt_delete).performClick();
        // Cancelling the dialog deletes nothing; the server still holds both rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes_no_cancel).performClick();
        assertEquals(2, addresses().size());
        row(0).findViewById(R.id.bt_delete).performClick();
        // Confirming deletes the row, and the list reloads without it.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes_no_ok).performClick();
        waitFor(() -> !texts(list).contains("文三路100号"));
        assertEquals(1, addresses().size());
        row(0).findViewById(R.id.confirm_address_clicked_rl).performClick(); // manage mode: a tap edits
        EditAddress edit = next(list, EditAddress.class);
        assertEquals("12", ((DeliveryAddr) edit.getIntent().getSerializableExtra("deliveryAddr")).getDeliveryAddrId());
    }

    @Test
    public void anAddedAddressShowsInTheReloadedList() throws Exception {
        login(PHONE, "123456");
        manage();
        list.findViewById(R.id.bt_title_right).performClick(); // 新增
        final EditAddress edit = next(list, EditAddress.class);
        assertTrue(texts(edit).contains("新增收货地址"));
        edit.findViewById(R.id.edit_address_location).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        // The region dialog needs a choice before the form can be saved.
        regions.findViewById(R.id.bt_address_ok).performClick(); // the first of each: 北京市 北京市 东城区
        assertEquals("北京市>北京市>东城区", ((android.widget.TextView) edit.findViewById(R.id.edit_address_location)).getText().toString());
        fill(edit, "王五", "13600136000", "长安街1号");
        waitFor(edit::isFinishing);
        // A saved form returns RESULT_OK, which makes the list reload.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edit).getResultCode());
        returnResult(list, edit);
        waitFor(() -> texts(list).contains("收货人：王五\n13600136000\n北京市 北京市 东城区\n长安街1号"));
        // The new address is stored beside the two seed rows.
        assertEquals(3, addresses().size());
    }

    @Test
    public void editingWithoutThePickerKeepsTheRegion() throws Exception {
        login(PHONE, "123456");
        manage();
        row(1).findViewById(R.id.bt_edit).performClick();
        final EditAddress edit = next(list, EditAddress.class);
        // The region picker is never opened, so the form sends only the new detail.
        fill(edit, "张三", "13800138000", "世纪大道300号");
        waitFor(edit::isFinishing);
        returnResult(list, edit);
        waitFor(() -> texts(list).contains("上海市 上海市 浦东新区\n世纪大道300号"));
        JsonObject a = address("12");
        // The server keeps the region it had for address 12.
        assertEquals("上海市", a.get("province").getAsString());
        assertEquals("浦东新区", a.get("area").getAsString());
    }

    @Test
    public void theFormRefusesMissingOrBadFields() throws Exception {
        login(PHONE, "123456");
        EditAddress edit = Robolectric.buildActivity(EditAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), EditAddress.class).putExtra("isTrue", false)).setup().get();
        // The checks run in a fixed order: name, then phone, then phone format, then detail.
        fill(edit, "", "13600136000", "长安街1号");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        fill(edit, "王五", "", "长安街1号");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        fill(edit, "王五", "23600136000", "长安街1号");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A detail of only a space counts as empty.
        fill(edit, "王五", "13600136000", " ");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        fill(edit, "王五", "13600136000", "长安街1号"); // no region picked: the server refuses
        // The missing region is reported only after the server replies, and the form stays open
        // with nothing stored.
        waitFor(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(2, addresses().size());
    }
}
