/*
 * Inflates a card view, fills its title and description from one randomly picked tip, gives it a
 * randomly picked icon and appends it to a container the caller supplies. The caller's type string
 * chooses between a pool of long tips and a pool of short tips, each tip held as a title and
 * description pair. The tip and the icon are drawn separately, so any tip can appear with any
 * icon. Every call adds one more card and leaves earlier cards in place.
 */
package com.dordebex.dailyinternetapp;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * Holds only static tables and one static method, so callers use it without creating an instance.
 */
public class CardViewUtils {

    // Verileri liste olarak tanımlama
    private static Pair<String, String>[] longContents = new Pair[] {
            new Pair<>("Suggestion: Update Regularly", "Always ensure your phone's software is up-to-date. Manufacturers regularly release security patches to address vulnerabilities."),
            new Pair<>("Suggestion: Enable Lock Screen", "Use a strong password, PIN, or biometric security like fingerprint or facial recognition to lock your phone. It's the first line of defense against unauthorized access."),
            new Pair<>("Suggestion: Be Cautious with Apps", "Only download apps from trusted sources. Check permissions and reviews before installation."),
            new Pair<>("INFO: Use Strong Passwords", "Always create unique and complex passwords for your social media accounts to prevent unauthorized access."),
            new Pair<>("INFO: Two-Factor Authentication", "Enable two-factor authentication for added security. It requires a second form of identification beyond just your password."),
            new Pair<>("Suggestion: Mind Your Privacy Settings", "Regularly review and adjust your privacy settings to control who can see your posts and personal information."),
            new Pair<>("Suggestion: Beware of Phishing Attacks", "Always double-check URLs and email senders. Be skeptical of unsolicited communications, especially those prompting for personal details."),
            new Pair<>("Suggestion: Secure Your Home Network", "Change default usernames and passwords on your routers. Consider using WPA3 security for your Wi-Fi."),
            new Pair<>("Suggestion: Change Default Credentials", "Most routers come with default usernames and passwords. It's essential to change these immediately to prevent unauthorized access."),
            new Pair<>("Suggestion: Use Strong Encryption", "Always set your network to use WPA3 encryption, the latest and most secure Wi-Fi protection. If it's not available, WPA2 is the next best choice."),
            new Pair<>("Suggestion: Disable WPS (Wi-Fi Protected Setup)", "While WPS might make it easier to connect devices to your network, it's known to have security vulnerabilities. Disable it to protect your network."),
            new Pair<>("Suggestion: Create a Guest Network", "If you frequently have guests or other devices connecting to your Wi-Fi, set up a separate guest network. This way, even if someone gains access to the guest network, they won't be able to access the main network where your personal devices and data are."),
            new Pair<>("Suggestion: Regularly Update Router Firmware", "Router manufacturers often release software updates that patch vulnerabilities. Regularly checking for and installing updates ensures you have the latest security enhancements."),
            new Pair<>("Suggestion: Monitor Connected Devices", "Familiarize yourself with the devices connected to your network. If you notice unfamiliar devices, investigate promptly as it could be an intruder."),
            new Pair<>("INFO: Biometric Authentication", "Modern smartphones offer biometric security features like fingerprint scanning and facial recognition. They provide a more personalized level of security compared to traditional passwords or PINs."),
            new Pair<>("INFO: Regular Software Updates", "Manufacturers release software updates not only for new features but to address security vulnerabilities. Keeping your phone's OS up-to-date ensures you are protected from known threats."),
            new Pair<>("INFO: Limiting App Permissions", "Not all apps need access to your camera, contacts, or location. Regularly audit and limit app permissions to prevent unwanted data access or breaches.")
    };


    /**
     * Fourteen pairs, picked when the type is "short"; the seventeen longContents pairs serve
     * every other type. In each pair, first goes to the card title and second to the description.
     */
    private static Pair<String, String>[] shortContents = new Pair[] {
            new Pair<>("INFO: Regular Updates", "Ensure your phone's operating system and apps are updated regularly. Updates often include important security patches"),
            new Pair<>("INFO: Lock Screen Protection", "Always use a password, PIN, or biometric authentication to secure your device."),
            new Pair<>("INFO: Be App-aware", "Only download apps from trusted sources. Check reviews and permissions before installation."),
            new Pair<>("INFO: Think Before You Post", "Once it's online, it's forever. Avoid posting sensitive personal information."),
            new Pair<>("INFO: Use Strong Passwords", "Avoid using easily guessable passwords. Consider using a passphrase or a password manager"),
            new Pair<>("INFO: Two-factor Authentication", "Enable 2FA on your accounts to add an extra layer of security."),
            new Pair<>("INFO: Check Privacy Settings", "Review and adjust your privacy settings on social platforms to control who can see your posts and profile details"),
            new Pair<>("INFO: Secure Browsing", "Use HTTPS websites whenever possible. They encrypt your data transmissions."),
            new Pair<>("INFO: Avoid Suspicious Emails", "Phishing emails can look authentic. Never click on suspicious links or download attachments from unknown sources."),
            new Pair<>("INFO: Regular Backups", "Regularly back up your data. In case of a breach, you won't lose your important files."),
            new Pair<>("WIFI: Strong Passwords", "Always set a strong, unique password for your WiFi network"),
            new Pair<>("WIFI: Use WPA3", "When possible, use the latest WPA3 security protocol for your network."),
            new Pair<>("WIFI: Hide your SSID", "Consider hiding your network's name (SSID) to make it less visible to outsiders."),
            new Pair<>("WIFI: Guest Network", "If you frequently have guests, set up a separate guest network and restrict its access to keep your main network secure.")
    };

    // İkonları bir liste olarak tanımlama
    private static int[] icons = new int[] {
             R.drawable.cardicon_1,
             R.drawable.cardicon_2,
             R.drawable.cardicon_3,
             R.drawable.cardicon_4,
             R.drawable.cardicon_5,
             R.drawable.cardicon_6,
             R.drawable.cardicon_7,
             R.drawable.cardicon_8
    };

    // Rastgele içerik ve ikon seçen metod
    public static void addRandomCardView(Context context, ViewGroup container, String type) {
        // Assigned only after the pool is chosen, once the layout is inflated.
        View cardView;
        Pair<String, String>[] combinedContents;

        // equalsIgnoreCase returns false for null, so a null type, "long" or any unknown string
        // all pick longContents, while "SHORT" or "Short" pick the short pool.
        if ("short".equalsIgnoreCase(type)) {
            // The short pool is used as it stands, not copied.
            combinedContents = shortContents;
        } else {
            combinedContents = longContents;
        }

        // With attachToRoot false, inflate returns the card itself and not the container, so the
        // lookups below search only this card, and the card is attached once at the end.
        cardView = LayoutInflater.from(context).inflate(R.layout.custom_cardview, container, false);

        // Generate random index for content
        Random random = new Random();
        // nextInt(n) gives 0 to n-1, so the short pool yields 0 to 13 and the long pool 0 to 16;
        // an empty pool would make nextInt throw.
        int randomIndex = random.nextInt(combinedContents.length);

        // Generate random index for icon
        int randomIconIndex = new Random().nextInt(icons.length);
        // icons has eight entries, so the index runs from 0 to 7, drawn from a second Random
        // independent of the tip index.
        int selectedIcon = icons[randomIconIndex];

        // custom_cardview must contain cardTitle, cardDescription and iconImageView, because the
        // results are used below without null checks.
        TextView titleTextView = cardView.findViewById(R.id.cardTitle);
        TextView descriptionTextView = cardView.findViewById(R.id.cardDescription);
        ImageView iconImageView = cardView.findViewById(R.id.iconImageView);

        // Title and description read the same index, so they always come from one pair; for
        // example, index 4 in the short pool gives the title "INFO: Use Strong Passwords" and that
        // tip's own description.
        titleTextView.setText(combinedContents[randomIndex].first);
        descriptionTextView.setText(combinedContents[randomIndex].second);

        // İkonu ayarla
        iconImageView.setImageDrawable(ContextCompat.getDrawable(context, selectedIcon));

        // The card becomes the container's last child, so repeated calls stack cards in call
        // order.
        container.addView(cardView);
    }

}
