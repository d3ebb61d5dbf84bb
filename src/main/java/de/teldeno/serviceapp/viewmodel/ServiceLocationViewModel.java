/*
 * Builds the tappable contact list for one ServiceLocation and turns taps into external intents
 * for maps, dialer, email and browser. The list is assembled once, on first request, in a fixed
 * order: address (when non-empty), the maps entry, a divider, then phone numbers, fax numbers,
 * email addresses and websites. Each tappable item carries a lambda that receives the Context at
 * click time and calls one of the start methods. When no installed app can handle an intent, a
 * localized message goes out on the event stream instead. Phone and fax strings are split on
 * commas and run through libphonenumber.
 */
package de.teldeno.serviceapp.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ContentListItem;
import de.teldeno.serviceapp.model.DividerListItem;
import de.teldeno.serviceapp.model.ListItem;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.model.SingleLiveEvent;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * ViewModel used to retrieve the contact data of a single {@link ServiceLocation}
 */
public class ServiceLocationViewModel extends ViewModel {

    private MutableLiveData<ArrayList<ListItem>> mServiceLocationContactListItems;
    private final ServiceLocation mServiceLocation;
    private SingleLiveEvent<String> mEvent;
    private static final String TAG = ServiceLocationViewModel.class.getSimpleName();

    /**
     * The list is built only on the first call, using that call's Context for string lookups;
     * later calls return the same LiveData and ignore their Context.
     */
    public MutableLiveData<ArrayList<ListItem>> getServiceLocationContactListItems(Context context) {
        if (mServiceLocationContactListItems == null) {
            setupServiceLocationContactListItems(context);
        }
        return mServiceLocationContactListItems;
    }

    public SingleLiveEvent<String> getEvent() {
        if (mEvent == null) {
            mEvent = new SingleLiveEvent<>();
        }
        return mEvent;
    }

    public ServiceLocationViewModel(ServiceLocation serviceLocation) {
        mServiceLocation = serviceLocation;
    }

    /**
     * Position indexes into the list as built, dividers included, so it must match the adapter's
     * order. An item acts only when it is a ContentListItem with a non-null callback and
     * getSelectable true; fax items carry no callback and so never act.
     */
    public void serviceLocationContactListItemClicked(int position, Context context) {
        ArrayList<ListItem> listItems = getServiceLocationContactListItems(context).getValue();
        ListItem tappedListItem = listItems.get(position);

        if (tappedListItem instanceof ContentListItem) {
            ContentListItem tappedContentListItem = (ContentListItem) tappedListItem;

            // call the handler of that ListItem to start the Activity with an appropriate intent
            if (tappedContentListItem.getCallback() != null && tappedContentListItem.getSelectable()) {
                tappedContentListItem.getCallback().onClick(context);
            }
        }
    }

    private void setupServiceLocationContactListItems(Context context) {
        List<ListItem> listItems = new ArrayList<>();

        if (!mServiceLocation.getAddressString().isEmpty()) {
            listItems.add(new ContentListItem(mServiceLocation.getAddressString()));
        }

        listItems.add(new ContentListItem(context.getString(R.string.open_in_google_maps),
                (clickContext) -> startGoogleMapsActivity(mServiceLocation, clickContext)));
        listItems.add(new DividerListItem());

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);

        List<ParsedPhoneNumber> phones = parsePhoneNumbers(mServiceLocation.getPhone(), phoneNumberUtil);
        for (ParsedPhoneNumber phone : phones) {
            // The dial lambda uses the same value the item shows: the international format for a
            // valid number, the raw comma-separated segment otherwise.
            listItems.add(new ContentListItem(context.getString(R.string.phone_number),
                    phone.getValue(), phone.hasValidFormat(),
                    (clickContext) -> startPhoneActivity(phone.getValue(), clickContext)));
        }

        List<ParsedPhoneNumber> faxes = parsePhoneNumbers(mServiceLocation.getFax(), phoneNumberUtil);
        for (ParsedPhoneNumber fax : faxes) {
            // Fax entries get a null callback, so the click handler skips them.
            listItems.add(new ContentListItem(context.getString(R.string.fax),
                    fax.getValue(), false, null));
        }

        for (String email : mServiceLocation.getEmail()) {
            listItems.add(new ContentListItem(context.getString(R.string.email),
                    email, true,
                    (clickContext) -> startEmailActivity(email, clickContext)));
        }

        for (String website : mServiceLocation.getWebsite()) {
            listItems.add(new ContentListItem(context.getString(R.string.website),
                    website, true,
                    (clickContext) -> startBrowserActivity(website, clickContext)));
        }

        mServiceLocationContactListItems = new MutableLiveData<>();
        // The cast holds because listItems was created as an ArrayList.
        mServiceLocationContactListItems.setValue((ArrayList<ListItem>) listItems);
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI targets email apps, and the recipient goes in
     * EXTRA_EMAIL as a one-element array. Checking resolveActivity first avoids the
     * ActivityNotFoundException that startActivity would throw when nothing handles the intent.
     */
    private void startEmailActivity(String email, Context context) {
        String[] to = {email};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        if (emailIntent.resolveActivity(context.getPackageManager()) == null) {
            setEventValue(context.getString(R.string.unable_open_email));
            return;
        }
        context.startActivity(emailIntent);
    }

    private void startBrowserActivity(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            setEventValue(context.getString(R.string.unable_open_browser));
            return;
        }
        context.startActivity(intent);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
     * permission is involved.
     */
    private void startPhoneActivity(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            setEventValue(context.getString(R.string.unable_open_phone));
            return;
        }
        context.startActivity(intent);
    }

    /**
     * For latitude 52.5 and longitude 13.4 the link starts "geo:52.500000,13.400000?z=12";
     * Locale.US keeps the decimal point where a German locale would print commas. The query of
     * title, street and city is URI-encoded and appended as q. setPackage restricts the intent to
     * that one maps package, so the error event fires when that app is not installed.
     */
    private void startGoogleMapsActivity(ServiceLocation location, Context context) {
        StringBuilder query = new StringBuilder();
        query.append(location.getTitle());
        if (!location.getStreet().isEmpty()) {
            query.append(" ").append(location.getStreet());
        }
        if (!location.getLocationCityString().isEmpty()) {
            query.append(" ").append(location.getLocationCityString());
        }

        StringBuilder geoLink = new StringBuilder();
        geoLink.append(String.format(Locale.US, "geo:%f,%f?z=12",
                location.getLocation().latitude, location.getLocation().longitude));
        if (!query.toString().isEmpty()) {
            geoLink.append(String.format("&q=%s", Uri.encode(query.toString())));
        }

        Uri mapsLocation = Uri.parse(geoLink.toString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapsLocation);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(context.getPackageManager()) == null) {
            setEventValue(context.getString(R.string.unable_open_maps));
            return;
        }
        context.startActivity(mapIntent);
    }

    /**
     * Splits on commas and parses each piece with no default region, so a piece must carry its own
     * country code, such as a leading +, to parse. Any piece that throws or fails isValidNumber is
     * kept raw with the invalid flag. A blank input such as "  " yields an empty list, while "a,b"
     * yields two invalid entries.
     */
    private List<ParsedPhoneNumber> parsePhoneNumbers(String phoneNumbersString,
                                                      PhoneNumberUtil phoneNumberUtil) {
        List<String> phoneNumberList = Arrays.asList(phoneNumbersString.split(","));
        List<ParsedPhoneNumber> phoneNumbers = new ArrayList<>();

        if (phoneNumbersString.trim().isEmpty()) {
            return phoneNumbers;
        }

        for (String phoneNumberString : phoneNumberList) {
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNumberString, null);
                if (!phoneNumberUtil.isValidNumber(phoneNumber)) {
                    phoneNumbers.add(new ParsedPhoneNumber(phoneNumberString, false));
                } else {
                    String formattedNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    phoneNumbers.add(new ParsedPhoneNumber(formattedNumber, true));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                phoneNumbers.add(new ParsedPhoneNumber(phoneNumberString, false));
            }
        }
        return phoneNumbers;
    }

    private void setEventValue(String value) {
        mEvent.setValue(value);
    }

    /**
     * Pairs the text shown for a number with whether libphonenumber accepted it as valid.
     */
    private class ParsedPhoneNumber {
        private String mValue;
        private Boolean mValidFormat;

        ParsedPhoneNumber(String value, Boolean validFormat) {
            mValue = value;
            mValidFormat = validFormat;
        }

       String getValue() {
            return mValue;
        }

        Boolean hasValidFormat() {
            return mValidFormat;
        }
    }
}
