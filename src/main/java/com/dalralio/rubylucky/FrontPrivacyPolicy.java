/*
 * Shows a fixed privacy policy screen. onCreate inflates the layout, looks up every label by id,
 * then writes each heading and paragraph into its label from string literals held in this class.
 * Nothing is read back or changed after the texts are set. All lookups must run before the setText
 * calls, because each field stays null until findViewById assigns it.
 */
package com.dalralio.rubylucky;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FrontPrivacyPolicy extends AppCompatActivity
{
    /**
     * The labels fall into sections, each a Title label followed by numbered Desc labels; the
     * count of Desc labels in a section matches the paragraphs set for it below.
     */
    TextView ppTitleLabel, ppDesc1Label, ppDesc2Label, ppDesc3Label;
    TextView ppDesc4Label, ppInforTitleLabel, ppInforDesc1Label;
    TextView ppInforDesc2Label, ppInforDesc3Label, ppInforDesc4Label;
    TextView ppInforDesc5Label, ppInforDesc6Label, ppLogTitleLabel;
    TextView ppLogDesc1Label, ppCookieTitleLabel, ppCookieDesc1Label;
    TextView ppServiceTitleLabel, ppServiceDesc1Label, ppServiceDesc2Label, ppServiceDesc3Label;
    TextView ppServiceDesc4Label, ppServiceDesc5Label, ppServiceDesc6Label, ppSecurityTitleLabel;
    TextView ppSecurityDesc1Label, ppLinkTitleLabel, ppLinkDesc1Label;
    TextView ppChildrenTitleLabel, ppChildrenDesc1Label, ppChangeTitleLabel;
    TextView ppChangeDesc1Label, ppContactTitleLabel, ppContactDesc1Label;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain a TextView for every id looked up below; a missing id makes
        // findViewById return null and the later setText call throw a NullPointerException.
        setContentView(R.layout.activity_front_privacy_policy);

        setTitle("Jade Fortune - Privacy Policy");

        // Each field is bound to its view in the same section order as the text assigned further
        // down.
        ppTitleLabel = findViewById(R.id.ppTitleLabel);

        ppDesc1Label = findViewById(R.id.ppDesc1Label);
        ppDesc2Label = findViewById(R.id.ppDesc2Label);
        ppDesc3Label = findViewById(R.id.ppDesc3Label);
        ppDesc4Label = findViewById(R.id.ppDesc4Label);

        ppInforTitleLabel = findViewById(R.id.ppInforTitleLabel);
        ppInforDesc1Label = findViewById(R.id.ppInforDesc1Label);
        ppInforDesc2Label = findViewById(R.id.ppInforDesc2Label);
        ppInforDesc3Label = findViewById(R.id.ppInforDesc3Label);
        ppInforDesc4Label = findViewById(R.id.ppInforDesc4Label);
        ppInforDesc5Label = findViewById(R.id.ppInforDesc5Label);
        ppInforDesc6Label = findViewById(R.id.ppInforDesc6Label);

        ppLogTitleLabel = findViewById(R.id.ppLogTitleLabel);
        ppLogDesc1Label = findViewById(R.id.ppLogDesc1Label);

        ppCookieTitleLabel = findViewById(R.id.ppCookieTitleLabel);
        ppCookieDesc1Label = findViewById(R.id.ppCookieDesc1Label);

        ppServiceTitleLabel = findViewById(R.id.ppServiceTitleLabel);
        ppServiceDesc1Label = findViewById(R.id.ppServiceDesc1Label);
        ppServiceDesc2Label = findViewById(R.id.ppServiceDesc2Label);
        ppServiceDesc3Label = findViewById(R.id.ppServiceDesc3Label);
        ppServiceDesc4Label = findViewById(R.id.ppServiceDesc4Label);
        ppServiceDesc5Label = findViewById(R.id.ppServiceDesc5Label);
        ppServiceDesc6Label = findViewById(R.id.ppServiceDesc6Label);

        ppSecurityTitleLabel = findViewById(R.id.ppSecurityTitleLabel);
        ppSecurityDesc1Label = findViewById(R.id.ppSecurityDesc1Label);

        ppLinkTitleLabel = findViewById(R.id.ppLinkTitleLabel);
        ppLinkDesc1Label = findViewById(R.id.ppLinkDesc1Label);

        ppChildrenTitleLabel = findViewById(R.id.ppChildrenTitleLabel);
        ppChildrenDesc1Label = findViewById(R.id.ppChildrenDesc1Label);

        ppChangeTitleLabel = findViewById(R.id.ppChangeTitleLabel);
        ppChangeDesc1Label = findViewById(R.id.ppChangeDesc1Label);

        ppContactTitleLabel = findViewById(R.id.ppContactTitleLabel);
        ppContactDesc1Label = findViewById(R.id.ppContactDesc1Label);

        // The text is assigned in code rather than read from string resources, so changing the
        // wording means editing these literals, and adding a paragraph also needs a new field, a
        // layout view and a lookup.
        ppTitleLabel.setText("Privacy Policy");

        // The introduction uses four separate labels, one paragraph each.
        ppDesc1Label.setText("Jade Fortune built the Jade Fortune 2D 3D apps as an Ad Supported app. This service is provided by Jade Fortune at no cost and is intended for use as is.");
        ppDesc2Label.setText("This page is used to inform visitors regarding our policies with the collection, use, and disclosure of personal information if anyone decided to use our service.");
        ppDesc3Label.setText("If you choose to use our service, you agree to the collection and use of information in relation to this policy. The personal information that we collect is used for providing and improving the service. We will not use or share your information with anyone except as described in this Privacy Policy.");
        ppDesc4Label.setText("The terms used in this privacy policy have the same meanings as in our Terms and Conditions, which are accessible at Jade Fortune 2D 3D unless otherwise defined in this privacy policy.");

        // After two lead-in sentences, the information section lists three third-party services,
        // one per label (Desc4 to Desc6).
        ppInforTitleLabel.setText("Information Collection and Use");
        ppInforDesc1Label.setText("For a better experience, while using our service, we may require you to provide us with certain personally identifiable information, including but not limited to Installed packages information. The information that we request will be retained by us and used as described in this privacy policy.");
        ppInforDesc2Label.setText("The app does use third-party services that may collect information used to identify you.");
        ppInforDesc3Label.setText("Link to privacy policy of third party service providers used by the app.");
        ppInforDesc4Label.setText("Google Play Services");
        ppInforDesc5Label.setText("Google Admob");
        ppInforDesc6Label.setText("Google Analytics");

        ppLogTitleLabel.setText("Log Data");
        ppLogDesc1Label.setText("We want to inform you that whenever you use our Service, in a case of an error in the app we collect data and information (through third-party products) on your phone called log data. This log data may include information such as your device Internet Protocol (\u201CIP\u201D) address, device name, operating system version, the configuration of the app when utilizing our Service, the time and date of your use of the Service, and other statistics.");

        ppCookieTitleLabel.setText("Cookies");
        // The embedded \n splits this one label into two paragraphs instead of using a second
        // TextView.
        ppCookieDesc1Label.setText("Cookies are files with a small amount of data that are commonly used as anonymous unique identifiers. These are sent to your browser from the websites that you visit and are stored on your device's internal memory.\nThis Service does not use these \u201Ccookies\u201D explicitly. However, the app may use third-party code and libraries that use \u201Ccookies\u201D to collect information and improve their services. You have the option to either accept or refuse these cookies and know when a cookie is being sent to your device. If you choose to refuse our cookies, you may not be able to use some portions of this service.");

        // For service providers, Desc1 introduces a list, Desc2 to Desc5 carry its items and Desc6
        // closes it.
        ppServiceTitleLabel.setText("Service Providers");
        ppServiceDesc1Label.setText("We may employ third-party companies and individuals due to the following reasons:");
        // The leading three spaces and hyphen indent each item by hand, since every item is plain
        // text in its own label.
        ppServiceDesc2Label.setText("   - To facilitate our Service");
        ppServiceDesc3Label.setText("   - To provide the Service on our behalf");
        ppServiceDesc4Label.setText("   - To perform Service-related services; or");
        ppServiceDesc5Label.setText("   - To assist us in analyzing how our Service is used.");
        ppServiceDesc6Label.setText("We want to inform users of this service that these third parties have access to your personal information. The reason is to perform the tasks assigned to them on our behalf. However, they are obligated not to disclose or use the information for any other purpose.");


        // Security, links, children, changes and contact each use one title label and one
        // paragraph label.
        ppSecurityTitleLabel.setText("Security");
        ppSecurityDesc1Label.setText("We value your trust in providing us your personal information, thus we are striving to use commercially acceptable means of protecting it. But remember that no method of transmission over the internet, or method of electronic storage is 100% secure and reliable, and we cannot guarantee its absolute security.");

        ppLinkTitleLabel.setText("Links to Other Sites");
        ppLinkDesc1Label.setText("This service may contain links to other sites. If you click on a third-party link, you will be directed to that site. Note that these external sites are not operated by us. Therefore, we strongly advise you to review the Privacy Policy of these websites. We have no control over and assume no responsibility for the content, privacy policies, or practices of any third-party sites or services.");

        ppChildrenTitleLabel.setText("Children\u2019s Privacy");
        ppChildrenDesc1Label.setText("These services do not address anyone under the age of 13. We do not knowingly collect personally identifiable information from children under 13. In the case we discover that a child under 13 has provided us with personal information, we immediately delete this from our servers. If you are a parent or guardian and you are aware that your child has provided us with personal information, please contact us so that we will be able to do the necessary actions.");

        ppChangeTitleLabel.setText("Changes to This Privacy Policy");
        ppChangeDesc1Label.setText("We may update our privacy policy from time to time. Thus, you are advised to review this page periodically for any changes. We will notify you of any changes by posting the new privacy policy on this page. These changes are effective immediately after they are posted on this page.");

        ppContactTitleLabel.setText("Contact Us");
        // The contact details exist only inside this string, so updating them means editing this
        // literal.
        ppContactDesc1Label.setText("If you have any questions or suggestions about our privacy policy, do not hesitate to contact us at contact@jadefortune.example");
    }
}
