/*
 * Shows an onboarding screen where the user reads a privacy policy and must tick a consent
 * checkbox before going on to login. onCreate inflates the layout, injects the views with
 * ButterKnife, fills the policy text in English or German from a stored language preference,
 * registers this activity as listener on the checkbox and the button, and restores the checkbox
 * from the saved LICENSE_AGREED flag. Each checkbox change is written straight to that flag
 * through SharedPrefsUtils, so consent outlives the activity. The button reads the checkbox, not
 * the preference, and either opens LoginActivity and finishes this screen or shows a short toast.
 */
package com.galdedex.essentials.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.login.LoginActivity;

/**
 * Acts as its own listener for both the checkbox and the button, so onCheckedChanged and onClick
 * each filter by view id before acting; a view with another id that is later given this listener
 * is ignored by both methods.
 */
public class LicenseAgreementPageActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

    @BindView(R.id.license_agreement1)
    LinearLayout mLicenseLayout;

    /**
     * Container of the terms section; onCreate sets it to VISIBLE as its last step, so whatever
     * visibility the layout file gives it is replaced once the screen is built.
     */
    @BindView(R.id.terms_condition_layout)
    LinearLayout mTermsCondLayout;

    /**
     * The consent checkbox whose checked state stays in step with the LICENSE_AGREED preference:
     * onCreate sets it from the preference, and onCheckedChanged writes each change back.
     */
    @BindView(R.id.accept_checkbox2)
    CheckBox mCheckBox2;

    /**
     * Button that leads on to login; onClick lets it proceed only while the checkbox is ticked.
     */
    @BindView(R.id.get_started_btn_onBoarding)
    Button mGetStartedBtn;

    /**
     * Receives the Spanned result of Html.fromHtml in bindLicense, so the policy shows as styled
     * text (headings, bold, lists) rather than raw markup.
     */
    @BindView(R.id.licenseText)
    TextView mLicenseText;

    /**
     * Static entry point so callers need only a Context; the intent carries no extras, since this
     * screen reads everything it needs from shared preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LicenseAgreementPageActivity.class);
        // The intent has no flags, so when the context is not an Activity, Android refuses to
        // start an activity outside a task; callers are expected to pass an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView and the bindings so that the AppCompat base class sets up
        // its window and delegate first.
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds every view id named by the @BindView fields; binding
        // before this line would find no views.
        setContentView(R.layout.accept_term_and_conditions_slide);

        // Fills all the @BindView fields from the content view just set; every later line in
        // onCreate and in the other methods relies on these fields being non-null.
        ButterKnife.bind(this);

        // Sets the policy text before any listener is attached; it does not touch the checkbox or
        // the preference, so its place in this sequence only matters for the text.
        bindLicense();

        // Registers the listener before the restore step below on purpose or not, the effect is
        // that the setChecked(true) call on a returning user fires onCheckedChanged and writes
        // true to LICENSE_AGREED again, which leaves the stored value unchanged.
        mCheckBox2.setOnCheckedChangeListener(this);
        // After this, a tap on the button reaches onClick, which checks the id against
        // get_started_btn_onBoarding.
        mGetStartedBtn.setOnClickListener(this);

        // Reads the saved consent with false as default, so a first launch with no stored value
        // leaves the checkbox in whatever state the layout defines.
        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.LICENSE_AGREED, false)) {
            // Only ever ticks the box here; when the flag is false the checkbox is not forced to
            // unchecked, so a box checked in the layout would stay checked and onCheckedChanged
            // would not run for it.
            mCheckBox2.setChecked(true);
        }

        // Forces the terms section to show each time the activity is created, including
        // re-creation after a configuration change such as rotation.
        mTermsCondLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called whenever the checkbox state changes, whether the user taps it or code calls
     * setChecked, as onCreate does when restoring consent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Filters by id because the callback signature allows any CompoundButton; only
        // accept_checkbox2 updates the preference.
        if(buttonView.getId()== R.id.accept_checkbox2) {
            // Both branches store the new state, so the preference always mirrors the last checked
            // value; for example tick, untick, tick leaves LICENSE_AGREED true, and the next
            // onCreate restores a ticked box.
            if (isChecked) {
                // The write goes through SharedPrefsUtils with the activity as Context; the value
                // is saved at once on each change, not when the user presses the button, so
                // leaving the screen with the box ticked still counts as consent on the next
                // visit.
                SharedPrefsUtils.setBooleanPreference(LicenseAgreementPageActivity.this, SharedPrefsUtils.LICENSE_AGREED, true);
            } else {
                // Unticking writes false explicitly instead of removing the key, so later reads
                // with any default still see false.
                SharedPrefsUtils.setBooleanPreference(LicenseAgreementPageActivity.this, SharedPrefsUtils.LICENSE_AGREED, false);
            }
        }
    }

    /**
     * Picks the policy text by the stored "language" preference. The comparison ignores case, so
     * "en", "EN" and "En" all show English. Any other value, for example "de" or "fr", falls
     * through to the German text, which means German is the fallback for every language that is
     * not English. Both texts go through Html.fromHtml, which renders only a limited set of tags
     * and turns entities such as &uuml; and &nbsp; into characters. Document-level markup such as
     * the doctype, head and meta tags does not show as visible text.
     */
    private void bindLicense() {
        // Calls equalsIgnoreCase on the value returned by getStringPreference for the literal key
        // "language", so that helper has to return a non-null string for this check to run; the
        // key is a plain string here, unlike LICENSE_AGREED, which is a constant on
        // SharedPrefsUtils.
        if (SharedPrefsUtils.getStringPreference(this, "language").equalsIgnoreCase("en")) {
            // The English text is a full HTML document, while the German one further down is a
            // bare fragment starting at h1; both end up as a Spanned in the same TextView, and the
            // text is rebuilt on every onCreate, so a changed language preference shows the next
            // time the activity is created.
            mLicenseText.setText(Html.fromHtml(
                    "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1252\">\n" +
                            "<title></title>\n" +
                            "</head>\n" +
                            "<body lang=\"en-IN\" text=\"#ffffff\" dir=\"LTR\">\n" +
                            "<h1>GaldeDex for Android \u2013Privacy Policy</h1>\n" +
                            "<p >The below mentioned Privacy Policy\n" +
                            "summarizes your privacy rights regarding the collection and use of\n" +
                            "your personal information by <b>GaldeDex for Android</b>. It applies\n" +
                            "to <b>GaldeDex for Android</b>. By installing this App, you agree to\n" +
                            "the terms and conditions of our use of your personal information as\n" +
                            "given below. \n" +
                            "</p>\n" +
                            "<h2>Information Collection \u2013 When and What?</h2>\n" +
                            "<ol>\n" +
                            "<li><p>While purchasing the <b>GaldeDex\n" +
                            "for Android</b> , This App uses Device Administrator permission to Wipe and to Lock protect GaldeDex uninstallation from unauthorized access, secure SIM lock and locate device if misplaced or stolen. App online, we will ask you for personal information\n" +
                            "such as Name, E-Mail ID, Address, Credit Card details or Bank\n" +
                            "account details.  \n" +
                            "</p>\n" +
                            "</li><li><p>Whereas, while registering the\n" +
                            "product, requesting a service and participating in a company survey\n" +
                            "we will ask for Name, E-Mail ID and information regarding the\n" +
                            "purchased product. \n" +
                            "</p>\n" +
                            "</li><li><p>If you do not want to specify\n" +
                            "the required information, you can terminate the transaction at any\n" +
                            "time. \n" +
                            "</p>\n" +
                            "</li><li>We reserve the right to collect\n" +
                            "the information about your payment via a third party, in order to be\n" +
                            "able to offer you certain payment options such as payment on account\n" +
                            "and purchase.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Use of collected personal data \u2013 When and\n" +
                            "How?</h2>\n" +
                            "<ol>\n" +
                            "<li><p >The personal data collected is\n" +
                            "used to provide and improve our services.</p>\n" +
                            "</li><li><p >To provide prompt technical\n" +
                            "support in case of any services and help requested.</p>\n" +
                            "</li><li><p >To inform you about product\n" +
                            "updates, product news, virus outbreaks, marketing support, and to\n" +
                            "provide you your account and product purchase details when demanded.</p>\n" +
                            "</li><li><p >To personalize our advertising\n" +
                            "and marketing communications to inform you about on-going offers.</p>\n" +
                            "</li><li><p >You have&nbsp;the option of\n" +
                            "leaving the GaldeDex mailing list whenever you wish to do so. \n" +
                            "</p>\n" +
                            "</li><li><p >GaldeDex does not share or sell\n" +
                            "PII (Personally Identifiable Information) at any cost.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Device Information</h2>\n" +
                            "<ol>\n" +
                            "<li><p >GaldeDex collects device\n" +
                            "specific information such as, device hardware specifications,\n" +
                            "operating system version, mobile network information, memory status,\n" +
                            "battery level information and phone number.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Log Information \n" +
                            "</h2>\n" +
                            "<ol>\n" +
                            "<li><p >When you use any GaldeDex\n" +
                            "services or visit GaldeDex website, GaldeDex automatically collects\n" +
                            "and stores those reports on our Server, which includes.</p>\n" +
                            "</li><li><p >IP Address</p>\n" +
                            "</li><li><p >Details of service usage</p>\n" +
                            "</li><li><p >Installed Applications</p>\n" +
                            "</li><li><p >Details such as hardware\n" +
                            "settings, system activity and browser settings.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Location Information</h2>\n" +
                            "<ol>\n" +
                            "<li><p >In order make certain GaldeDex\n" +
                            "features such as Anti-theft available; we track the GPS location of\n" +
                            "your device.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Transmission to Third Party \n" +
                            "</h2>\n" +
                            "<ol start=\"2\">\n" +
                            "<li><p >GaldeDex uses the services of\n" +
                            "other contractual partners for the product shipment, orders, billing\n" +
                            "and payment process. Our contractual partners are obligated to treat\n" +
                            "the personal information confidentially and use it only for purposes\n" +
                            "of the services or transactions for GaldeDex. In the case of digital\n" +
                            "product dispatch&nbsp;of GaldeDex software and licenses, GaldeDex\n" +
                            "co-operates with a third party in order to provide your orders and\n" +
                            "payments in a simple and convenient way online<font face=\"Times New Roman, serif\"><font size=\"3\">.</font></font></p>\n" +
                            "</li><li><p >GaldeDex does not use your\n" +
                            "personal data without your express consent, nor transfer it to a\n" +
                            "third party, unless GaldeDex is committed through legal regulation.</p>\n" +
                            "</li><li><p >In certain cases GaldeDex is\n" +
                            "obliged to forward your personal information to authorities or other\n" +
                            "legal organizations under the law.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Information Security</h2>\n" +
                            "<ol start=\"5\">\n" +
                            "<li><p >Security measures taken in\n" +
                            "accordance with Data enables us to protect your personal information\n" +
                            "from misuse, unauthorized access and disclosure, damage,\n" +
                            "manipulation or deleting. \n" +
                            "</p>\n" +
                            "</li><li><p >The credit card data is encrypted in the online shop on the website via (Secure Socket\n" +
                            "Layer) SSL. Please note that GaldeDex will pass on this company data\n" +
                            "to its worldwide subsidiaries.</p>\n" +
                            "</li><li><p >All GaldeDex employees who have access to customers\u2019 personal data are obligated to guarantee\n" +
                            "the confidentiality and the use of personal data.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Statistical Data</h2>\n" +
                            "<ol>\n" +
                            "<li><p >GaldeDex website uses Google Analytics, to analyse service provided by Google Inc. (\"Google\")\n" +
                            "through \"cookies\", the text files that are stored on your\n" +
                            "computer and make it possible to analyse your use of the GaldeDex\n" +
                            "website.</p>\n" +
                            "</li><li><p >This information is used by\n" +
                            "Google to evaluate the use of the GaldeDex website, to compile report\n" +
                            "it on the website activity for website operators and to provide\n" +
                            "further services for website and Internet use.</p>\n" +
                            "</li><li><p >You may refuse the use of\n" +
                            "cookies by selecting the appropriate settings on your browser.\n" +
                            "However, we would like to point out that you will then no longer be\n" +
                            "able to use the GaldeDex website completely with all the functions. \n" +
                            "</p>\n" +
                            "</li><li><p >By using GaldeDex website, you\n" +
                            "consent to the collection of data by Google in the manner and for\n" +
                            "the purpose described above. \n" +
                            "</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Cookies</h2>\n" +
                            "<ol start=\"5\">\n" +
                            "<li><p >Text files that are sent from a\n" +
                            "website to your browser software are known as Cookies. GaldeDex uses\n" +
                            "these cookies in order to document your visit to the GaldeDex website\n" +
                            "and to support the functioning of the shopping cart when ordering\n" +
                            "from the online shop of GaldeDex. Cookies do not provide any\n" +
                            "information about PII.</p>\n" +
                            "</li><li><p >If you do not approve of this\n" +
                            "method, you have an option of setting your browser in such a manner\n" +
                            "that the cookies are blocked or your PC informs you while the\n" +
                            "website is trying to store a cookie in your browser software.</p>\n" +
                            "</li></ol>\n" +
                            "<ul>\n" +
                            "<li><p >However, the blocking of\n" +
                            "cookies could mean that you cannot use all products/ services on the\n" +
                            "GaldeDex pages completely.</p>\n" +
                            "</li></ul>\n" +
                            "<h2>Privacy of Business Partners and Partner Brands</h2>\n" +
                            "<ol>\n" +
                            "<li><p >The GaldeDex website offers you\n" +
                            "various links to the companies with which we have a business\n" +
                            "relationship. GaldeDex is not responsible for the privacy practices\n" +
                            "of its business partners.</p>\n" +
                            "</li><li><p >Since their practices may differ from ours, we strongly recommend learning about the privacy\n" +
                            "statements of these companies.</p>\n" +
                            "</li><li><p style=\"margin-bottom: 0in; line-height: 100%\">GaldeDex site\n" +
                            "offers several links to websites and services of companies with whom\n" +
                            "we have a business relationship. This might collect information\n" +
                            "about you and your online activities, either on its website or on\n" +
                            "other websites and via cookies, web beacons and other technologies\n" +
                            "in order to manage your requests and to be able to offer services.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Non-confidential Information</h2>\n" +
                            "<ol>\n" +
                            "<li><p >Please note that the\n" +
                            "information which is sent/ posted by you to some forums will be\n" +
                            "viewed as public information and will no longer be subject to the\n" +
                            "Privacy Policy. \n" +
                            "</p>\n" +
                            "</li><li><p >With this type of communication\n" +
                            "persists the risk of transfer and use of information by others.\n" +
                            "Therefore, we strongly encourage you to handle your personal\n" +
                            "information with utmost care, when you go online.</p>\n" +
                            "</li></ol>\n" +
                            "<h2>Contact Information</h2>\n" +
                            "<ol start=\"3\">\n" +
                            "<li><p >For further questions or\n" +
                            "queries we are ready to provide you information, directly and on\n" +
                            "request about your personal data stored with us. \n" +
                            "</p>\n" +
                            "</li><li><p >On request, the information can be made available in digital form.&nbsp;<span lang=\"en-US\">\n" +
                            "GaldeDex will not be responsible for any data loss and damage of device.\n" +
                            "<b>WardWiz\n" +
                            "Deutschland GmBH</b></span><b>, Beispielstrasse 1, D-00000 Beispielstadt\n" +
                            "Germany.</b></p>\n" +
                            "</li></ol>\n" +
                            "\n" +
                            "</body></html>"));
        } else {
            // German fallback text written with HTML entities such as &uuml;, &ouml; and &szlig;
            // instead of literal umlauts, which Html.fromHtml turns into characters; it also has
            // anchor tags, which become link spans in the text, though this method sets no
            // movement method on the TextView.
            mLicenseText.setText(Html.fromHtml("<h1>GaldeDex f&uuml;r Android &ndash; Datenschutz-Bestimmungen</h1>\n" +
                    "<p>Die unten beschriebenen Datenschutz-Bestimmungen fassen Ihre Datenschutzrechte/ Pers&ouml;nlichkeitsschutzrechte zusammen, die w&auml;hrend der Sammlung Ihrer pers&ouml;nlichen Informationen von <strong>GaldeDex f&uuml;r Android App</strong> gelten.</p>\n" +
                    "<p>Mit der Installation dieser App sind Sie mit den Gesch&auml;ftsbedingungen einverstanden. &nbsp;</p>\n" +
                    "<h2>Informationssammlung/ Informationserfassung &ndash; Wann und Was?</h2>\n" +
                    "<ul>\n" +
                    "<li>Wenn Sie eine Bestellung unserer <strong>GaldeDex f&uuml;r Android</strong> <strong>App</strong> in unserem Online-Shop unter shop.example t&auml;tigen, sind Sie dazu verpflichtet, die notwendigen Informationen, z.B. Ihren Namen, Ihre Adresse und Ihre Kreditkartennummer oder Bankdaten, einzugeben.</li>\n" +
                    "<li>Wenn Sie ein Produkt registrieren, einen Service ben&ouml;tigen und an einer Umfrage teilnehmen, m&uuml;ssen Sie Ihren Namen, E-Mail-Adresse und Einzelheiten des Produkts eingeben.</li>\n" +
                    "<li>Wenn Sie die erforderlichen Informationen nicht angeben m&ouml;chten, k&ouml;nnen Sie die Transaktion jederzeit beenden.</li>\n" +
                    "<li>Wir behalten uns das Recht vor, die Informationen &uuml;ber Ihr Zahlungsverhalten &uuml;ber Dritte zu sammeln, um Ihnen bestimmte Zahlungsm&ouml;glichkeiten, z.B. Zahlung auf Rechnung, anbieten zu k&ouml;nnen.</li>\n" +
                    "</ul>\n" +
                    "<h2>Gebrauch Ihrer pers&ouml;nlichen Daten &ndash; Wann und Wie?</h2>\n" +
                    "<p>Die gesammelten Informationen werden genutzt,</p>\n" +
                    "<ul>\n" +
                    "<li>um unsere Services anzubieten und zu verbessern.</li>\n" +
                    "<li>um prompten technischen Support zu bieten, wenn irgendein Service oder Hilfe ben&ouml;tigt wird.</li>\n" +
                    "<li>um detaillierte Informationen/ Ausk&uuml;nfte &uuml;ber Produkt-Updates, Virenausbr&uuml;che, Produktneuigkeiten, Marketingunterst&uuml;tzung und die Einzelheiten bez&uuml;glich Ihres Kontos und Produktkaufs bereitzustellen.</li>\n" +
                    "<li>um die Werbe-&nbsp;und Marketingkommunikationen zu personalisieren und Sie &uuml;ber weitergehende Angebote zu informieren.</li>\n" +
                    "<li>Wenn Sie die Werbe-&nbsp;und Marketingmeldungen nicht erhalten m&ouml;chten, k&ouml;nnen Sie die GaldeDex-Verteilerliste jederzeit verlassen.</li>\n" +
                    "<li>In keinem Fall werden die PII (pers&ouml;nlich identifizierbare Informationen) von GaldeDex weitergegeben.</li>\n" +
                    "</ul>\n" +
                    "<h2>Ger&auml;teinformationen/ Ger&auml;tedaten</h2>\n" +
                    "<ul>\n" +
                    "<li>Ger&auml;tespezifische Informationen/Daten, wie die Hardware-Spezifikationen, Betriebssystem-Version, Mobilfunknetz, Speicherstatus, Akkustand und die Telefonnummer werden von GaldeDex gesammelt.</li>\n" +
                    "</ul>\n" +
                    "<h2>Log-Informationen/ Protokolle</h2>\n" +
                    "<p>Wenn Sie die GaldeDex-Webseite besuchen oder einen Service nutzen, werden die Protokolle automatisch von GaldeDex erfasst und auf unseren Servern gespeichert. Folgende Daten werden erfasst:</p>\n" +
                    "<ul>\n" +
                    "<li>IP-Adresse</li>\n" +
                    "<li>Einzelheiten des benutzten Services</li>\n" +
                    "<li>Installierte Anwendungen</li>\n" +
                    "<li>Hardware-Einstellungen, Systemaktivit&auml;t und Browser-Einstellungen</li>\n" +
                    "</ul>\n" +
                    "<h2>Standortinformationen</h2>\n" +
                    "<ul>\n" +
                    "<li>Der GPS-Standort Ihres Ger&auml;ts wird verfolgt, um einige Funktionen wie <strong>Anti-Diebstahl</strong> zur Verf&uuml;gung zu stellen.</li>\n" +
                    "</ul>\n" +
                    "<h2>&Uuml;bermittlung pers&ouml;nlicher Daten an Dritte</h2>\n" +
                    "<ul>\n" +
                    "<li>GaldeDex verwendet auch die Dienste von anderen Vertragspartnern f&uuml;r den Produktversand, die Auftr&auml;ge, die Rechnungserstellung und die Zahlungsverfahren. Unsere Vertragspartner sind dazu verpflichtet, die pers&ouml;nlichen Daten vertraulich zu behandeln und nur f&uuml;r Services oder Transaktionszwecke f&uuml;r GaldeDex zu verwenden.</li>\n" +
                    "<li>Im Falle eines digitalen Produktversands der GaldeDex-Software und -Lizenzen kooperiert GaldeDex mit einer dritten Partei, um Ihnen die Erledigung Ihrer Auftr&auml;ge und Zahlungen auf einfache und bequeme Weise &uuml;ber das Internet zu erm&ouml;glichen.</li>\n" +
                    "<li>Ihre pers&ouml;nlichen Daten werden ohne Ihre ausdr&uuml;ckliche Zustimmung nicht an Dritte weitergegeben (auch nicht zu Marketing- oder Vertriebszwecken oder an Adressenmakler), sofern GaldeDex durch eine gesetzliche Regelung nicht dazu verpflichtet ist.</li>\n" +
                    "<li>In bestimmten F&auml;llen muss GaldeDex Ihre pers&ouml;nlichen Daten an Beh&ouml;rden oder sonstige Rechtsorgane nach dem jeweils g&uuml;ltigen Recht &uuml;bermitteln.</li>\n" +
                    "</ul>\n" +
                    "<p>&nbsp;</p>\n" +
                    "<h2>Informationssicherheit/ Sicherheit Ihrer pers&ouml;nlichen Daten</h2>\n" +
                    "<ul>\n" +
                    "<li>Um Ihre pers&ouml;nlichen Daten zu sch&uuml;tzen, haben wir die Sicherheitsma&szlig;nahmen entsprechend dem internationalen Datenschutzgesetz, den vorliegenden Datenschutzbestimmungen und den internationalen Informationssicherheitsstandards angepasst. Diese Vorgehensweise erm&ouml;glicht uns Ihre pers&ouml;nlichen Daten vor Missbrauch, unberechtigtem Zugriff sowie Offenlegung, Zerst&ouml;rung, Manipulation und L&ouml;schen zu besch&uuml;tzen.</li>\n" +
                    "<li>Die Kreditkartendaten werden im Online-Shop auf der Webseite via SSL (Secure Socket Layer) verschl&uuml;sselt. Beachten Sie bitte, dass GaldeDex diese Daten an seine weltweiten Niederlassungen weitergeben wird.</li>\n" +
                    "<li>Alle GaldeDex-Mitarbeiter, die den Zugang zu pers&ouml;nlichen Kundendaten haben, sind dazu verpflichtet, die Vertraulichkeit der pers&ouml;nlichen Daten und deren diskrete Nutzung zu gew&auml;hrleisten.</li>\n" +
                    "</ul>\n" +
                    "<p>&nbsp;</p>\n" +
                    "<h2>Statistische Daten</h2>\n" +
                    "<ul>\n" +
                    "<li>Die GaldeDex- Website benutzt<a href=\"http://www.shop.example/\"> Google Analytics</a>, einen Webanalysedienst der Google Inc. (\"Google\").<a href=\"http://www.shop.example/\">Google Analytics</a>verwendet sogenannte \"Cookies\", dies sind Textdateien, die auf Ihrem Computer gespeichert werden und eine Auswertung Ihrer Nutzung der Website erm&ouml;glichen.</li>\n" +
                    "<li>Google wird diese Informationen verwenden, um die Webseitenutzung auszuwerten, um daraus Berichte &uuml;ber Websiteaktivit&auml;ten f&uuml;r die Websitebetreiber zusammenstellen zu k&ouml;nnen und um weitere Services f&uuml;r die Website und die Internetnutzung zur Verf&uuml;gung zu stellen.</li>\n" +
                    "<li>Sie k&ouml;nnen die Installation der Cookies durch die entsprechende Einstellung Ihrer Browser Software verhindern. Allerdings m&ouml;chten wir ausdr&uuml;cklich darauf hinweisen, dass Sie dann nicht mehr in der Lage sein werden, die Website im vollen Umfang mit allen Funktionen nutzen zu k&ouml;nnen.</li>\n" +
                    "<li>Durch die GaldeDex-Webseitenutzung, sind Sie mit der Datensammlung durch Google in der zuvor beschriebenen Weise und dem zuvor beschriebenen Zweck einverstanden.</li>\n" +
                    "</ul>\n" +
                    "<h2>Cookies</h2>\n" +
                    "<ul>\n" +
                    "<li>Cookies sind Textdateien, die von einer Website auf Ihre Browser-Software gesendet werden. GaldeDex verwendet diese Cookies um Ihren Besuch auf der Webseite zu dokumentieren und die Funktion des Warenkorbs bei der Bestellung im GaldeDex-Online-Shop zu unterst&uuml;tzen. Cookies geben keine PII (pers&ouml;nlich identifizierbarer Informationen) an.</li>\n" +
                    "<li>Wenn Sie diesem Verfahren nicht zustimmen, k&ouml;nnen Sie Ihre Browser-Einstellungen &auml;ndern um Cookies zu blockieren. Dann bekommen Sie ein Pop-up auf Ihrem Bildschirm beim Speichern des/der Cookies durch die Webseite in Ihrer Browser-Software.</li>\n" +
                    "<li>Allerdings k&ouml;nnte die Sperrung von Cookies dazu f&uuml;hren, dass Sie nicht alle Produkte und/oder Services auf den GaldeDex-Seiten vollst&auml;ndig nutzen k&ouml;nnen.</li>\n" +
                    "</ul>\n" +
                    "<h2>Datenschutz der Gesch&auml;ftspartner und Partnermarken</h2>\n" +
                    "<ul>\n" +
                    "<li>Die GaldeDex Website bietet Ihnen verschiedene Links zu den Unternehmen, mit denen wir eine Gesch&auml;ftsbeziehung haben. GaldeDex ist nicht f&uuml;r die Datenschutzpraktiken seiner Gesch&auml;ftspartner verantwortlich.</li>\n" +
                    "<li>Da deren Praktiken von unseren Praktiken abweichen k&ouml;nnen, empfehlen wir dringend sich &uuml;ber die Datenschutzerkl&auml;rung dieser Unternehmen zu informieren.</li>\n" +
                    "<li>Diese k&ouml;nnten Informationen &uuml;ber Sie und Ihre Online-Aktivit&auml;ten sammeln, entweder auf deren Websites oder auf anderen Websites und zwar &uuml;ber Cookies, Web-Beacons und durch andere Technologien, um Ihre Anfragen zu verwalten und Dienstleistungen anbieten zu k&ouml;nnen.</li>\n" +
                    "</ul>\n" +
                    "<h2>Nicht vertrauliche Informationen</h2>\n" +
                    "<ul>\n" +
                    "<li>Ber&uuml;cksichtigen Sie bitte, dass Informationen, die an manche Foren herausgegeben werden, als &ouml;ffentliche Informationen angesehen werden und nicht mehr der Datenschutzerkl&auml;rung unterliegen.</li>\n" +
                    "<li>Mit dieser Art der Kommunikation besteht das Risiko, dass die Informationen von anderen &uuml;bernommen und verwendet werden k&ouml;nnen. Daher empfehlen wir Ihnen dringend, Ihre pers&ouml;nlichen Daten sorgf&auml;ltig zu behandeln, wenn Sie online gehen.</li>\n" +
                    "</ul>\n" +
                    "<h2>Kontaktinformationen</h2>\n" +
                    "<p>Weitere Fragen und Anregungen sind stets willkommen. Auf Anfrage k&ouml;nnen wir Ihnen die Informationen &uuml;ber Ihre pers&ouml;nlichen Daten, die bei uns gespeichert sind, in digitaler Form zur Verf&uuml;gung stellen. <strong>GaldeDex Deutschland, Beispielstrasse 1, D-00000 Beispielstadt Deutschland.</strong></p>"));
        }
    }

    /**
     * Handles clicks for every view that has this activity as its click listener; only the
     * get-started button does anything here.
     */
    @Override
    public void onClick(View v) {
        // Compares ids, not view references, so the handler works with the view object passed in
        // without looking at mGetStartedBtn.
        if (v.getId() == R.id.get_started_btn_onBoarding) {
            // Checks the live checkbox state instead of LICENSE_AGREED; the two match anyway
            // because onCheckedChanged stores each change right away.
            if (mCheckBox2.isChecked())
            {
                // Starts login with this activity as Context through LoginActivity's own start
                // helper before finishing, so the new screen is launched from a live activity.
                LoginActivity.start(LicenseAgreementPageActivity.this);
                // Removes this screen from the back stack, so pressing Back on the login screen
                // does not come back to the policy page.
                finish();

            }
            else {
                // Shown on each tap while the box is unticked; the message text comes from the
                // string resource please_accept_license, so it follows the app's resource
                // localisation, not the language preference used for the policy text.
                Toast.makeText(LicenseAgreementPageActivity.this, getString(R.string.please_accept_license), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
