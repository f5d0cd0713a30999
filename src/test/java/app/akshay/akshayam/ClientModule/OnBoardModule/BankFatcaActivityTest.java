/*
 * Drives the Bank & FATCA onboarding screen under Robolectric. Each test starts the manifest's
 * launcher activity, which must be BankFatca_Activity, and that screen loads its data from a
 * MockWebServer. The server's dispatcher serves images and the client record itself and answers
 * every other path from the `answers` map. setUp must run first: it points Constant_class.BASE_URL
 * at the server and stores the client id and theme colour in the session preferences. Tests tap
 * views, advance the main looper through waitUntil or idle, and inspect `requests`, most often the
 * JSON body that submit() reads back from the last update call.
 */
package app.akshay.akshayam.ClientModule.OnBoardModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.akshay.akshayam.API.Constant_class;
import app.akshay.akshayam.ImageCropperCode.CropImageActivity;
import app.akshay.akshayam.R;
import app.akshay.akshayam.SessionManagerModule.SessionManager_Module;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The Bank & FATCA screen as the manifest starts it, against a backend this test serves itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BankFatcaActivityTest {

    /**
     * The session stores this colour in setUp, and the tests compare it through Color.parseColor
     * with the toolbar text, the chosen side of each two-way choice, a focused hint and a
     * highlighted income row.
     */
    static final String THEME = "#1E5AA8";
    /**
     * The dispatcher matches request paths against these. IFSC and BANK_BRANCH also key fallback
     * answers that serve any query without its own exact entry.
     */
    static final String MASTERS = "/api/Master/GetMasterDropdowns";
    static final String UPDATE = "/api/Client/UpdateClientDetails";
    static final String IFSC = "/api/Bank/GetBankDetailsByIFSC";
    static final String BANK_BRANCH = "/api/Bank/GetIFSCByBankAndBranch";

    /**
     * Holds canned bodies written with single quotes, which the dispatcher swaps for double
     * quotes. A key is either "path?query" for an exact match or the bare path as a fallback. The
     * map is concurrent because the server thread reads it while a test thread replaces entries.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Holds every request the server saw, in arrival order. The server thread appends to it and
     * lastRequest scans it from the newest end.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    final Gson gson = new Gson();
    MockWebServer server;
    /**
     * Holds the only client record the server returns. Tests edit it before openLoaded to change
     * what the screen loads.
     */
    JsonObject client;
    /**
     * A 30 x 20 blue PNG, served for every /img/ path.
     */
    byte[] png;
    BankFatca_Activity activity;

    @Before
    public void setUp() throws Exception {
        png = png(30, 20);
        // Two banks and three income bands. The saved income code 33 is the third band, so its row
        // sits at adapter position 2.
        answers.put(MASTERS, "{'VerificationFlag':'0','BankMasterforIFSCEntities':"
                + "[{'BankId':1,'BankName':'Sahyadri Bank'},{'BankId':2,'BankName':'Konkan Bank'}],"
                + "'GrossAnnualIncomeEntities':[{'IncomeCode':31,'GrossAnnualIncome':'Below 1 Lakh'},"
                + "{'IncomeCode':32,'GrossAnnualIncome':'1 - 5 Lakh'},{'IncomeCode':33,'GrossAnnualIncome':'5 - 10 Lakh'}]}");
        // Only bank id 2 has branches. pickBranch filters the bank list down to that bank, so
        // picking it sends exactly this query.
        answers.put("/api/Master/GetBankBranches?BankId=2", "{'VerificationFlag':'0','BranchMasterforIFSCEntities':"
                + "[{'BranchId':21,'BranchName':'Ratnagiri Main'},{'BranchId':22,'BranchName':'Chiplun'},"
                + "{'BranchId':23,'BranchName':'Dapoli'}]}");
        // An exact-match answer for one 11-character code. Any other code falls through to the
        // Flag 1 answer below, which the screen treats as not found and shows "Enter valid IFSC
        // Code".
        answers.put(IFSC + "?IFSC=DECN0000301", ifsc("DECN0000301", "Deccan Bank", "Abids", "8 Abids Road", "500456001"));
        answers.put(IFSC, "{'Flag':'1'}");
        answers.put(BANK_BRANCH + "?BankName=Konkan Bank&BranchName=Ratnagiri Main",
                ifsc("KONK0000201", "Konkan Bank", "Ratnagiri Main", "3 Temple Road", "415612002"));
        // The "NA" MICR code here comes out as an empty MICR field, as
        // branchLookupWithoutMicrOrWithoutAnIfsc expects.
        answers.put(BANK_BRANCH + "?BankName=Konkan Bank&BranchName=Chiplun",
                ifsc("KONK0000202", "Konkan Bank", "Chiplun", "9 Market Yard", "NA"));
        // A branch without an exact entry, such as Dapoli, gets Flag 1, which leads to the
        // manual-entry dialog.
        answers.put(BANK_BRANCH, "{'Flag':'1'}");
        // Flag 0 means the update succeeded. submitSendsTheProfileAndOpensTheSignatureStep
        // switches this to Flag 1 to get the failure message.
        answers.put(UPDATE, "{'ArrayOfResponse':[{'Flag':'0'}]}");
        // The saved profile the screen loads. AccountType CB, TaxResident 01, PoliticallyExp Y and
        // GrossAnnualIncome 33 are the values the first test expects to see selected. The IDs 501,
        // 601, 701 and 801 are sent back unchanged on submit.
        client = gson.fromJson(("{'FullName':'Asha K','PANNo':'ABCPK1234F','EmailId':'a@b.c','MobileNo':'9876543210',"
                + "'Gender':'F','DateOfBrith':'1990-07-25 00:00:00','AadharNo':'','Address':'Flat 4','Address2':'Karve Nagar',"
                + "'Address3':'','PinCode':'411052','City':'Pune','State':'MH','NomineeName':'Ravi','NomineeDOB':'',"
                + "'NomineePanNo':'','NomineeGardianName':'','NomineeRelationshipId':'3','MandateAmount':'1,00,000',"
                + "'AccountType':'CB','AccountNo':'001234567890','MICRCode':'411123002','IFSCCODE':'SAHY0000102',"
                + "'TaxResident':'01','PoliticallyExp':'Y','IdentificationType':'8','Occupation':'8',"
                + "'GrossAnnualIncome':'33','BankName':'Sahyadri Bank','BankBranch':'Kothrud','BankAddress':'45 Paud Road',"
                + "'BankPINCODE':'411038','BankCity':'Pune','BankState':'Maharashtra','BankCountry':'India',"
                + "'DocName':'sign.png','ClientBankDetailId':501,'ClientOtherInfoId':601,'FATKADetailsId':701,"
                + "'AddressInfoId':801}").replace('\'', '"'), JsonObject.class);

        server = new MockWebServer();
        // Requests are answered in this order: image paths, then the client lookup, then the
        // answers map.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                if (path.startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(png));
                }
                if (path.equals("/api/Client/GetClientDetails")) {
                    JsonArray records = new JsonArray();
                    // Only ClientId 101 gets a record, which matches the id stored in preferences
                    // below. Any other id gets an empty ArrayOfResponse.
                    if ("101".equals(request.getRequestUrl().queryParameter("ClientId"))) {
                        records.add(client);
                    }
                    JsonObject body = new JsonObject();
                    body.add("ArrayOfResponse", records);
                    return new MockResponse().setBody(body.toString());
                }
                // Tries the exact "path?query" key first, then the bare path. With no query
                // string, query() returns null, so the key becomes "path?null", which never
                // matches, and the bare path is used.
                String body = answers.getOrDefault(path + "?" + request.getRequestUrl().query(), answers.get(path));
                // Any path with no answer gets a 404.
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        server.start();
        // The screen's calls can only reach this server if this is set before any activity is
        // built. That is why every test opens the screen after setUp.
        Constant_class.BASE_URL = server.url("/").toString();
        // These URLs need the server's port, so they can only be added after start().
        client.addProperty("Base64Image", server.url("/img/sign.png").toString());
        client.addProperty("CheckCopybase64Image", server.url("/img/cheque.png").toString());
        // Uses commit() rather than apply() so the values are written before the activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager_Module.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(SessionManager_Module.KEY_CLIENT_BASIC_INFO_ID, "101")
                .putString(SessionManager_Module.KEY_APP_THEME_COLOR_ONE, THEME).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void opensFromTheLauncherWithTheSavedDetails() throws Exception {
        openLoaded();
        assertFields("SAHY0000102", "Sahyadri Bank", "Kothrud", "45 Paud Road", "411123002");
        assertEquals("001234567890", activity.edtText_useraccNumber.getText().toString());
        // Each saved code maps to one side: CB to current account, 01 to tax resident yes, Y to
        // politically exposed yes.
        assertChosen(activity.textView_currentAccount, activity.textView_savingsAccount);
        assertChosen(activity.textView_taxRes_True, activity.textView_taxRes_False);
        assertChosen(activity.textView_polExpo_True, activity.textView_polExpo_False);
        assertEquals(Color.parseColor(THEME), activity.textView_toolbarHeader.getCurrentTextColor());
        // Three income rows and two bank names match the masters answer from setUp.
        assertEquals(3, activity.mAdapter.getItemCount());
        assertEquals(2, activity.list_bankName.size());
        // Both images load asynchronously from the /img/ paths, so the test waits for them.
        waitUntil(() -> activity.imageView_signature.getDrawable() != null
                && activity.imageView_cancelCheque.getDrawable() != null);
    }

    @Test
    public void offlineOverlayAndRetryLoadsTheFormOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the screen shows its offline overlay instead of calling the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, activity.relative_no_internet.getVisibility());
        activity.btn_retry.performClick();
        assertEquals(View.VISIBLE, activity.relative_no_internet.getVisibility());
        // Retrying while still offline keeps the overlay up and sends nothing.
        assertTrue(requests.isEmpty());

        // Puts the original network back, so the next retry hides the overlay and loads the
        // client.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.btn_retry.performClick();
        assertEquals(View.GONE, activity.relative_no_internet.getVisibility());
        waitUntil(() -> activity.edtText_useraccNumber.length() > 0);
        assertEquals(3, activity.mAdapter.getItemCount());
    }

    @Test
    public void twoWayChoicesHighlightOneSideAndSendItsCode() throws Exception {
        openLoaded();
        tap(activity.textView_savingsAccount, activity.textView_currentAccount);
        tap(activity.textView_taxRes_False, activity.textView_taxRes_True);
        tap(activity.textView_polExpo_False, activity.textView_polExpo_True);
        // The codes sent are SB for savings, 02 for not tax resident and N for not politically
        // exposed.
        assertCodes(submit(), "SB", "02", "N");

        tap(activity.textView_currentAccount, activity.textView_savingsAccount);
        tap(activity.textView_taxRes_True, activity.textView_taxRes_False);
        tap(activity.textView_polExpo_True, activity.textView_polExpo_False);
        // Switching back sends CB, 01 and Y, so each choice follows the latest tap rather than the
        // saved value.
        assertCodes(submit(), "CB", "01", "Y");
    }

    @Test
    public void focusShowsTheFloatingHintAndEmptyLeavingHidesIt() throws Exception {
        openLoaded();
        EditText[] fields = {activity.edtText_useraccNumber, activity.edtText_userBankName,
                activity.edtText_userbankBranch, activity.edtText_userbankaddress, activity.edtText_userbankmicrCode};
        TextView[] hints = {activity.text_user_accNumber_hint, activity.text_user_bankName_hint,
                activity.text_user_bankBranch_hint, activity.text_user_bankaddress_hint, activity.text_user_micrCode_hint};
        // The terms checkbox becomes a neutral focus target, so focus can leave each field without
        // landing on another field.
        activity.checkBox_termsConditions.setFocusableInTouchMode(true);
        activity.checkBox_termsConditions.requestFocus();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText("");
            // Forces the hint hidden first, so seeing it become visible proves the focus listener
            // ran.
            hints[i].setVisibility(View.INVISIBLE);
            assertTrue(fields[i].requestFocus());
            // Advances the looper 150 ms so any change the screen posts to it runs before the
            // check.
            idle(Duration.ofMillis(150));
            assertEquals(View.VISIBLE, hints[i].getVisibility());
            assertEquals(Color.parseColor(THEME), fields[i].getHintTextColors().getDefaultColor());

            activity.checkBox_termsConditions.requestFocus();
            // The field is empty, so losing focus hides the hint again and turns the hint text
            // gray.
            assertEquals(View.INVISIBLE, hints[i].getVisibility());
            assertEquals(activity.getResources().getColor(R.color.color_gray),
                    fields[i].getHintTextColors().getDefaultColor());
        }
        // With text in the field, the hint stays visible after focus leaves.
        activity.edtText_useraccNumber.setText("12");
        activity.edtText_useraccNumber.requestFocus();
        activity.checkBox_termsConditions.requestFocus();
        assertEquals(View.VISIBLE, activity.text_user_accNumber_hint.getVisibility());
    }

    @Test
    public void ifscLookupByCode() throws Exception {
        openLoaded();
        View popup = openIfscPopup();
        EditText code = popup.findViewById(R.id.edtText_pop_up_ifsc);
        TextView hint = popup.findViewById(R.id.txt_hint_ifsc);
        Button search = popup.findViewById(R.id.btn_add_ifsc);

        // An empty code is rejected in the popup, which keeps showing.
        search.performClick();
        assertEquals("Enter IFSC Code", hint.getText().toString());
        // A 9-character code is rejected as invalid, and the popup stays open.
        code.setText("DECN00003");
        search.performClick();
        assertEquals("Enter valid IFSC Code", hint.getText().toString());
        assertTrue(activity.pw.isShowing());

        // This 11-character code has an exact answer, so the popup closes and all five fields fill
        // from it.
        code.setText("DECN0000301");
        search.performClick();
        waitUntil(() -> !activity.pw.isShowing());
        assertFields("DECN0000301", "Deccan Bank", "Abids", "8 Abids Road", "500456001");
    }

    @Test
    public void findTheIfscByBankAndBranch() throws Exception {
        openLoaded();
        pickBranch("Ratn");
        assertFields("KONK0000201", "Konkan Bank", "Ratnagiri Main", "3 Temple Road", "415612002");
        // The space in the branch name arrives percent-encoded as %20.
        assertTrue(lastRequest(BANK_BRANCH).getPath().contains("BranchName=Ratnagiri%20Main"));
    }

    @Test
    public void tappedIncomeIsTheOnlyHighlightedRowAndIsSent() throws Exception {
        openLoaded();
        // The saved code 33 highlights row 2 when the screen opens.
        assertTrue(filled(incomeRow(2)));
        assertFalse(filled(incomeRow(0)));

        // Tapping row 0 moves the highlight there, and its code 31 is sent on submit.
        incomeRow(0).performClick();
        idle(Duration.ZERO);
        assertTrue(filled(incomeRow(0)));
        assertFalse(filled(incomeRow(2)));
        assertEquals("31", submit().get("GrossAnnualIncome").getAsString());
    }

    @Test
    public void withoutPermissionsTheChequeOffersAppSettings() throws Exception {
        openLoaded();
        // On launch the screen asks for runtime permissions. Robolectric records that as a started
        // activity with this action. Clearing it lets the next started activity be the settings
        // screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clearNextStartedActivities();

        activity.edtText_cancelCheque.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without the permissions, tapping the cheque field shows a dialog whose positive button
        // opens the app's details page in system settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:app.akshay.akshayam", settings.getData().toString());
    }

    @Test
    public void croppedChequeFillsTheFieldAndIsSentAsBase64() throws Exception {
        // With the permissions granted, tapping the cheque field goes straight to the crop screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openLoaded();
        waitUntil(() -> activity.imageView_cancelCheque.getDrawable() != null);
        activity.edtText_cancelCheque.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);

        // Runs the crop screen itself. It asks for a picture with ACTION_GET_CONTENT, and the test
        // answers with a 40 x 16 PNG written to its cache.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropScreen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(cropScreen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(png(40, 16));
        }
        shadowOf(cropScreen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The test clicks the second child of the crop layout and expects it to end the crop
        // screen with RESULT_OK.
        cropLayout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());

        // Passes the crop screen's result back, so the cheque field shows a file name ending in
        // .png.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        assertTrue(activity.edtText_cancelCheque.getText().toString().endsWith(".png"));
        byte[] sent = Base64.decode(submit().get("CheckCopybase64Image").getAsString(), Base64.DEFAULT);
        Bitmap cheque = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // Robolectric's MediaStore reads every picture as a blank 100 x 100 one; the saved cheque is 30 x 20.
        assertEquals(100, cheque.getWidth());
    }

    @Test
    public void submitSendsTheProfileAndOpensTheSignatureStep() throws Exception {
        openLoaded();
        waitUntil(() -> activity.imageView_signature.getDrawable() != null);
        // Flag 1 from the update call produces the failure snackbar.
        answers.put(UPDATE, "{'ArrayOfResponse':[{'Flag':'1'}]}");
        submit();
        assertEquals("Failed to update details.", snackbar());

        answers.put(UPDATE, "{'ArrayOfResponse':[{'Flag':'0'}]}");
        activity.edtText_useraccNumber.setText("99887766");
        JsonObject update = submit();
        assertEquals("99887766", update.get("AccountNo").getAsString());
        assertEquals("SAHY0000102", update.get("IFSCCODE").getAsString());
        assertEquals("Kothrud", update.get("BankBranch").getAsString());
        // The ClientId comes from the preferences stored in setUp, and ClientBankDetailId 501
        // comes from the loaded record.
        assertEquals("101", update.get("ClientId").getAsString());
        assertEquals(501, update.get("ClientBankDetailId").getAsInt());
        assertEquals("BankDetails", update.get("UpdateFlag").getAsString());
        assertFalse(update.get("Base64Image").getAsString().isEmpty());
        assertEquals("Details Updated Successfully.", snackbar());
        // The signature screen starts only after a delay, so the test advances the looper 500 ms
        // before checking.
        idle(Duration.ofMillis(500));
        assertEquals(SignatureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowClosesTheScreen() throws Exception {
        open();
        activity.imageView_BackArrow.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitChecksRunInOrderAndMicrIsOptional() throws Exception {
        // The income is blanked so the income check is reached only after every field check
        // passes.
        client.addProperty("GrossAnnualIncome", "");
        openLoaded();
        // Each row sets one field. A non-null message means submit should now stop with that
        // snackbar. A null message just sets a passing value so the next check is reached. For
        // example, account "1" fails and "12" passes; a 7-character IFSC fails and an 11-character
        // one passes; MICR "4111" fails, while 9 digits or empty both move on to the income check.
        String[][] steps = {
                {"acc", "1", "Enter Account Number."},
                {"acc", "12", null},
                {"ifsc", "", "Enter IFSC Code."},
                {"ifsc", "SAHY010", "Enter valid IFSC Code."},
                {"ifsc", "SAHY0000102", null},
                {"bank", "", "Enter Bank Name."},
                {"bank", "Sahyadri Bank", null},
                {"branch", "", "Enter Bank Branch."},
                {"branch", "Kothrud", null},
                {"address", "", "Enter Bank Address."},
                {"address", "45 Paud Road", null},
                {"micr", "4111", "Enter valid MICR Code."},
                {"micr", "411123002", "Select Gross Annual Income."},
                {"micr", "", "Select Gross Annual Income."},
        };
        for (String[] step : steps) {
            field(step[0]).setText(step[1]);
            if (step[2] != null) {
                activity.btn_submit_bankDetails.performClick();
                assertEquals(step[2], snackbar());
            }
        }
        // With an income chosen, the only check left is the terms box, and no update has been sent
        // yet.
        incomeRow(1).performClick();
        activity.btn_submit_bankDetails.performClick();
        assertEquals("Check Terms and Conditions...", snackbar());
        assertEquals(null, lastRequest(UPDATE));

        // submit() ticks the terms box, so this request goes out with the empty MICR and code 32
        // from row 1.
        JsonObject update = submit();
        assertEquals("", update.get("MICRCode").getAsString());
        assertEquals("32", update.get("GrossAnnualIncome").getAsString());
    }

    @Test
    public void savedCodesAreReadBackAndNormalised() throws Exception {
        // These are codes the saved record can hold beyond the usual ones: "1" reads back as tax
        // resident yes, "X" as not exposed, and an empty account type as savings.
        client.addProperty("TaxResident", "1");
        client.addProperty("PoliticallyExp", "X");
        client.addProperty("AccountType", "");
        openLoaded();
        assertChosen(activity.textView_taxRes_True, activity.textView_taxRes_False);
        assertChosen(activity.textView_polExpo_False, activity.textView_polExpo_True);
        assertChosen(activity.textView_savingsAccount, activity.textView_currentAccount);
        assertTrue(filled(incomeRow(2)));
        JsonObject update = submit();
        // Read back that way, they are sent as SB, 01 and N.
        assertCodes(update, "SB", "01", "N");
        assertEquals("33", update.get("GrossAnnualIncome").getAsString());
    }

    @Test
    public void ifscFlagsKeepThePopupOrFallBackToManualEntry() throws Exception {
        openLoaded();
        // Each case pairs a code with the Flag its lookup returns. Flag 1 keeps the popup open
        // with an error. Flags -1 and 7 both close it, copy the code into the IFSC field, make
        // that field editable and show the manual-entry dialog.
        String[][] cases = {{"UNKN0000001", "1"}, {"MANU0000001", "-1"}, {"ODDS0000001", "7"}};
        for (String[] c : cases) {
            answers.put(IFSC + "?IFSC=" + c[0], "{'Flag':'" + c[1] + "'}");
            View popup = openIfscPopup();
            ((EditText) popup.findViewById(R.id.edtText_pop_up_ifsc)).setText(c[0]);
            popup.findViewById(R.id.btn_add_ifsc).performClick();
            if (c[1].equals("1")) {
                TextView hint = popup.findViewById(R.id.txt_hint_ifsc);
                waitUntil(() -> hint.getText().toString().equals("Enter valid IFSC Code"));
                assertTrue(activity.pw.isShowing());
                activity.pw.dismiss();
            } else {
                waitUntil(() -> !activity.pw.isShowing());
                assertEquals(c[0], activity.edtText_userIfscCode.getText().toString());
                assertTrue(activity.edtText_userIfscCode.isFocusable());
                assertEquals("Please enter bank details manually.", dialogMessage());
                // Makes the field not focusable again, so the next case opens the popup the same
                // way the first did.
                activity.edtText_userIfscCode.setFocusable(false);
            }
        }
    }

    @Test
    public void branchLookupWithoutMicrOrWithoutAnIfsc() throws Exception {
        openLoaded();
        pickBranch("Chip");
        // The "NA" MICR code arrives as an empty MICR field, while the other four fields fill from
        // the answer.
        assertFields("KONK0000202", "Konkan Bank", "Chiplun", "9 Market Yard", "");

        pickBranch("Dap");
        assertFalse(activity.pw.isShowing());
        assertTrue(activity.edtText_userIfscCode.isFocusable());
        // Dapoli falls back to Flag 1. This message is capitalised differently from the IFSC one.
        assertEquals("Please enter Bank Details Manually.", dialogMessage());
    }

    @Test
    public void clientWithoutSavedIdsOrBirthDateLoadsAndSubmits() throws Exception {
        // Without these IDs the record still loads, and the update sends 0 for ClientBankDetailId.
        for (String id : new String[]{"ClientBankDetailId", "ClientOtherInfoId", "FATKADetailsId", "AddressInfoId"}) {
            client.remove(id);
        }
        // An empty birth date is sent back as an empty string.
        client.addProperty("DateOfBrith", "");
        openLoaded();
        assertEquals("001234567890", activity.edtText_useraccNumber.getText().toString());
        JsonObject update = submit();
        assertEquals(0, update.get("ClientBankDetailId").getAsInt());
        assertEquals("", update.get("DateOfBrith").getAsString());
    }

    @Test
    public void birthDateIsSentDayFirstAlsoWithANomineeDate() throws Exception {
        client.addProperty("NomineeDOB", "2015-03-10 00:00:00");
        openLoaded();
        JsonObject update = submit();
        // The birth date 1990-07-25 is sent day first as 25/07/1990. The nominee date 2015-03-10
        // is expected as 03/10/2015.
        assertEquals("25/07/1990", update.get("DateOfBrith").getAsString());
        assertEquals("03/10/2015", update.get("NomineeDOB").getAsString());
    }

    @Test
    public void popupSearchBoxesWorkWithoutLoadedBanksOrBranches() throws Exception {
        String masters = answers.get(MASTERS);
        // With an empty bank list, typing a filter in the popup must still work.
        answers.put(MASTERS, "{'VerificationFlag':'0','BankMasterforIFSCEntities':[],"
                + "'GrossAnnualIncomeEntities':[{'IncomeCode':31,'GrossAnnualIncome':'Below 1 Lakh'}]}");
        openLoaded();
        ((EditText) openIfscPopup().findViewById(R.id.edtText_pop_up_BankName)).setText("Konk");

        answers.put(MASTERS, masters);
        // The branch answer is a bare array rather than an object. The second openLoaded builds a
        // new activity, so the restored masters answer takes effect.
        answers.put("/api/Master/GetBankBranches?BankId=2", "[]");
        openLoaded();
        View popup = openIfscPopup();
        ((ListView) popup.findViewById(R.id.listView_bankName)).performItemClick(null, 1, 0);
        idle(Duration.ofMillis(250));
        // Waits for the latest dialog to close before filtering a branch list that never loaded.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) popup.findViewById(R.id.edtText_BranchName)).setText("Chip");
    }

    // ---- helpers

    void open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the test checks which screen the app actually
        // opens with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (BankFatca_Activity) Robolectric.buildActivity(screen, launch).setup().get();
    }

    void openLoaded() throws Exception {
        open();
        // The adapter exists only after the masters answer arrives.
        waitUntil(() -> activity.mAdapter != null);
        // Gives the RecyclerView a fixed size and layout so it binds rows. Without this,
        // findViewHolderForAdapterPosition in incomeRow would return null.
        activity.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.mRecyclerView.layout(0, 0, 2000, 200);
    }

    void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1000 rounds, each advancing the looper 10 ms and sleeping 5 ms. The sleep
        // lets server-thread responses arrive. If the condition never holds, the check below fails
        // with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle(Duration duration) {
        // Moves Robolectric's main-looper clock forward and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    View openIfscPopup() {
        // A click on the IFSC field is what opens the lookup popup.
        activity.edtText_userIfscCode.performClick();
        assertTrue(activity.pw.isShowing());
        return activity.pw.getContentView();
    }

    /** In a fresh popup: filters the banks to "Konkan Bank", picks it, then filters and picks a branch. */
    void pickBranch(String branchFilter) throws Exception {
        View popup = openIfscPopup();
        ListView banks = popup.findViewById(R.id.listView_bankName);
        ListView branches = popup.findViewById(R.id.listView_branchName);
        ((EditText) popup.findViewById(R.id.edtText_pop_up_BankName)).setText("Konk");
        // Filtering with "Konk" leaves one bank. Picking it loads that bank's three branches and
        // shows the branch section.
        waitUntil(() -> banks.getCount() == 1);
        banks.performItemClick(null, 0, 0);
        waitUntil(() -> branches.getCount() == 3);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.linear_branchName).getVisibility());
        ((EditText) popup.findViewById(R.id.edtText_BranchName)).setText(branchFilter);
        // The branch filter must leave exactly one row, which is then picked, and the popup closes
        // once the lookup answer is applied.
        waitUntil(() -> branches.getCount() == 1);
        branches.performItemClick(null, 0, 0);
        waitUntil(() -> !activity.pw.isShowing());
    }

    JsonObject submit() throws Exception {
        // Remembers the previous update so the wait below sees a new one instead of an old
        // request.
        RecordedRequest before = lastRequest(UPDATE);
        // Ticks the terms box so only field validation can stop the submit.
        activity.checkBox_termsConditions.setChecked(true);
        activity.btn_submit_bankDetails.performClick();
        // Waits until a new update request has arrived and the latest dialog has closed.
        waitUntil(() -> lastRequest(UPDATE) != before && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        // Reads a clone of the body, so the recorded request's buffer stays unread for any later
        // call.
        return gson.fromJson(lastRequest(UPDATE).getBody().clone().readUtf8(), JsonObject.class);
    }

    RecordedRequest lastRequest(String path) {
        // Scans from the newest request and matches by prefix, so a path with any query string
        // counts.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getPath().startsWith(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    String snackbar() {
        // Advances one second so the snackbar is shown. The newest snackbar is the last child
        // added to the content view.
        idle(Duration.ofMillis(1000));
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = content.getChildAt(content.getChildCount() - 1)
                .findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when that last child holds no snackbar text.
        return text == null ? null : text.getText().toString();
    }

    String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismisses the dialog after reading it, so a later call only sees a dialog shown after
        // this one.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    EditText field(String name) {
        switch (name) {
            case "acc": return activity.edtText_useraccNumber;
            case "ifsc": return activity.edtText_userIfscCode;
            case "bank": return activity.edtText_userBankName;
            case "branch": return activity.edtText_userbankBranch;
            case "address": return activity.edtText_userbankaddress;
            // Any other name, including "micr", maps to the MICR field.
            default: return activity.edtText_userbankmicrCode;
        }
    }

    void assertFields(String ifsc, String bank, String branch, String address, String micr) {
        assertEquals(ifsc, activity.edtText_userIfscCode.getText().toString());
        assertEquals(bank, activity.edtText_userBankName.getText().toString());
        assertEquals(branch, activity.edtText_userbankBranch.getText().toString());
        assertEquals(address, activity.edtText_userbankaddress.getText().toString());
        assertEquals(micr, activity.edtText_userbankmicrCode.getText().toString());
    }

    void tap(TextView chosen, TextView other) {
        chosen.performClick();
        assertChosen(chosen, other);
    }

    void assertChosen(TextView chosen, TextView other) {
        // The chosen side has the theme colour as its background and white text. The other side
        // has a transparent background and the unselected text colour.
        assertEquals(Color.parseColor(THEME), ((ColorDrawable) chosen.getBackground()).getColor());
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.unselected_text_color), other.getCurrentTextColor());
    }

    static void assertCodes(JsonObject update, String accountType, String taxResident, String exposed) {
        assertEquals(accountType, update.get("AccountType").getAsString());
        assertEquals(taxResident, update.get("TaxResident").getAsString());
        assertEquals(exposed, update.get("PoliticallyExp").getAsString());
    }

    View incomeRow(int position) {
        assertNotNull(activity.mRecyclerView.findViewHolderForAdapterPosition(position));
        // A null holder fails the assertion above, which happens when openLoaded has not laid out
        // the list.
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean filled(View row) {
        // A row counts as highlighted when its GradientDrawable fill equals the theme colour.
        return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor() == Color.parseColor(THEME);
    }

    static String ifsc(String code, String bank, String branch, String address, String micr) {
        // Builds a Flag 0 lookup answer, with a fixed city and state, in the single-quoted form
        // the dispatcher converts.
        return "{'Flag':'0','IFSC':'" + code + "','BANK':'" + bank + "','BRANCH':'" + branch + "','ADDRESS':'"
                + address + "','MICRCODE':'" + micr + "','CITY':'Pune','STATE':'Maharashtra'}";
    }

    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid blue fill; compressing at quality 100 gives lossless PNG bytes that
        // BitmapFactory can decode.
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
