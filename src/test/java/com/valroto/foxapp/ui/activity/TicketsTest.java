/*
 * Exercises the support-ticket screens against the server: the list and its search, reading one
 * thread, and creating a ticket with an attachment. It also covers upload failures that keep the
 * form open, and an installer choosing one of many sites. Tickets are seeded with
 * OpsFixture.ticket and read back with OpsFixture.tickets and the ticketThreads API call.
 * formWithAPicture is the shared setup for the upload cases: a titled create form with one picture
 * attached.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.request.TicketListRequest;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Support tickets: list, read a thread, create one with attachments. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    final AppHost h = new AppHost();

    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    RecyclerView list() { return (RecyclerView) h.find("rv_list"); }

    @Test
    public void ticketsAreListedSearchedAndACreatedOneShowsOnReturn() throws Exception {
        OpsFixture.loginWithDevice();
        OpsFixture.ticket("Inverter offline");
        OpsFixture.ticket("Battery alarm");
        // Fetched after seeding, so the first entry's number can be typed into the search box.
        List<TicketListInfoModel> mine = OpsFixture.tickets();
        h.launch(new Intent(app(), OpinionListActivity.class), -1);
        assertTrue(h.until(() -> OpsFixture.rows(list()) >= 2, 5000));
        EditText search = (EditText) h.find("et_search");
        search.setText(mine.get(0).getZohoTicketInfo().getTicketNumber());
        // The search runs on the keyboard's search action, not on each change of text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(h.until(() -> OpsFixture.rows(list()) == 1, 5000));
        // The search box is cleared before the create screen opens. On return, the list must show
        // the two seeded tickets plus the new one.
        search.setText("");
        ((BaseActivity) h.top()).getRightButton().performClick();
        h.settle(500);
        assertTrue(h.top() instanceof CreateOpinionActivity);
        assertTrue(h.until(() -> !h.text("tv_type").isEmpty(), 5000));
        h.type("et_title", "Meter not found");
        OpsFixture.tap(h, "tv_create");
        // Creation and the return to the list happen asynchronously, hence the longer 8 s wait.
        assertTrue(h.until(() -> h.top() instanceof OpinionListActivity && OpsFixture.rows(list()) == 3, 8000));
    }

    @Test
    public void aTicketsStatusAndThreadAreShown() throws Exception {
        OpsFixture.loginWithDevice();
        OpsFixture.ticket("No data since Monday");
        h.launch(new Intent(app(), OpinionListActivity.class), -1);
        assertTrue(h.until(() -> OpsFixture.rows(list()) == 1, 5000));
        // Opens the only ticket, whose screen must then show its title and a non-empty state.
        h.row(0, "rv_list");
        h.settle(300);
        assertTrue(h.top() instanceof OpinionInfoActivity);
        assertTrue(h.until(() -> OpsFixture.rows(list()) >= 1, 5000));
        assertTrue(h.text("tv_optitle").contains("No data since Monday"));
        assertFalse(h.text("tv_state").isEmpty());
    }

    @Test
    public void anEndUserCreatesATicketWithAnAttachment() throws Exception {
        OpsFixture.loginWithDevice();
        Activity a = h.launch(new Intent(app(), CreateOpinionActivity.class), 1);
        assertTrue(h.until(() -> !h.text("tv_type").isEmpty(), 5000));
        OpsFixture.tap(h, "tv_create");
        assertEquals(app().getString(com.valroto.foxapp.R.string.ticket_10004_emptyTitle), ShadowToast.getTextOfLatestToast());
        h.type("et_title", "Display blank");
        h.type("et_content", "The screen stays dark.");
        File pic = new File(app().getCacheDir(), "photo.jpg");
        // The file holds four arbitrary bytes, since only its presence as an attachment matters.
        try (FileOutputStream out = new FileOutputStream(pic)) { out.write(new byte[]{1, 2, 3, 4}); }
        OpsFixture.attach(h, a, 1, Uri.fromFile(pic));
        assertTrue(h.until(() -> ((RecyclerView) h.find("rv_pic_files")).getAdapter().getItemCount() == 1, 3000));
        OpsFixture.tap(h, "tv_create");
        // The create screen closing is taken as the sign that the ticket was created.
        assertTrue(h.until(() -> a.isFinishing() || a.isDestroyed(), 8000));
        // Relies on the newest ticket coming first in the fixture's list.
        TicketListInfoModel t = OpsFixture.tickets().get(0);
        assertEquals("Display blank", t.getSubject());
        boolean attached = false;
        for (com.valroto.foxapp.api.model.TicketThreadsInfoModel m : OpsFixture.ok(api().ticketThreads(t.getZohoTicketInfo().getId())).getThreads())
            attached |= m.getContent() != null && m.getContent().startsWith("Attachment");
        assertTrue(attached);
    }

    @Test
    public void aFailedUploadIsShownAndTheFormStays() throws Exception {
        OpsFixture.loginWithDevice();
        Activity a = formWithAPicture("photo.jpg");
        RecyclerView pics = (RecyclerView) h.find("rv_pic_files");
        // The form keeps its own copy of the picture, whose path the adapter's MediaModel holds.
        // Deleting that copy makes the upload fail, and the toast must name the file.
        File copy = new File(((com.valroto.foxapp.api.model.MediaModel) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) pics.getAdapter()).getData().get(0)).getPath());
        assertTrue(copy.delete());
        OpsFixture.tap(h, "tv_create");
        assertTrue(h.until(() -> AppHost.openDialog() == null, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(copy.getName()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUploadRefusedForAnExpiredLoginShowsTheServersMessage() throws Exception {
        OpsFixture.loginWithDevice();
        Activity a = formWithAPicture("photo.jpg");
        // Logging out on the server makes the upload fail, and the toast must show the server's
        // message word for word.
        api().logout().execute();
        OpsFixture.tap(h, "tv_create");
        assertTrue(h.until(() -> "Login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(a.isFinishing());
    }

    Activity formWithAPicture(String name) throws Exception {
        Activity a = h.launch(new Intent(app(), CreateOpinionActivity.class), 1);
        // Also waits until no dialog is open, so later taps reach the form itself.
        assertTrue(h.until(() -> !h.text("tv_type").isEmpty() && AppHost.openDialog() == null, 5000));
        h.type("et_title", "Display blank");
        File pic = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(pic)) { out.write(new byte[]{1, 2, 3, 4}); }
        OpsFixture.attach(h, a, 1, Uri.fromFile(pic));
        assertTrue(h.until(() -> ((RecyclerView) h.find("rv_pic_files")).getAdapter().getItemCount() == 1, 3000));
        return a;
    }

    @Test
    public void anInstallerPicksOneOfManySitesForATicket() throws Exception {
        OpsFixture.login("installer");
        // Creates 31 plants for the installer, each serial built from 60BH and the last eight
        // digits of nanoTime.
        for (int i = 0; i < 31; i++) OpsFixture.plant("60BH" + (System.nanoTime() % 100000000L), null);
        Activity a = h.launch(new Intent(app(), CreateInstallOpinionActivity.class), 1);
        assertTrue(h.until(() -> !h.text("tv_plant_name").isEmpty(), 8000));
        OpsFixture.tap(h, "tv_plant_name");
        assertTrue(h.top() instanceof SelectPlantNameActivity);
        // The text of the fifth list child is read before tapping row 4. Back on the same create
        // screen, that text must show as the plant name and end up as the ticket's deviceSN.
        String chosen = ((android.widget.TextView) ((android.widget.ListView) h.find("lv_plant")).getChildAt(4)).getText().toString();
        h.row(4, "lv_plant");
        h.settle(300);
        assertTrue(h.top() == a);
        assertEquals(chosen, h.text("tv_plant_name"));
        h.type("et_title", "Site offline");
        OpsFixture.tap(h, "tv_create");
        assertTrue(h.until(() -> a.isFinishing() || a.isDestroyed(), 8000));
        assertEquals(chosen, OpsFixture.tickets().get(0).getCustomField().getDeviceSN());
    }
}
