/*
 * Maps the app's layout resource ids to their binding classes. getDataBinder turns a layout id
 * into a local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks that the root view's tag
 * names that same layout before it builds the binding; getLayoutId goes the other way, from a root
 * tag back to the layout id, through InnerLayoutIdLookup. Adding a layout means keeping four
 * places in step: a local constant, its entry in INTERNAL_LAYOUT_ID_LOOKUP, a switch case with its
 * tag, and the tag's entry in InnerLayoutIdLookup.
 */
package de.teldeno.serviceapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.databinding.ActivityMainBindingImpl;
import de.teldeno.serviceapp.databinding.ActivitySplashBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentBookmarksBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentCountriesBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentCountryServiceLocationsBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentDocumentationBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentDocumentationTechnologiesBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentDocumentationTechnologyDocumentsBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentOptionsBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentPrivacyBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentProductInformationBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentScanHistoryBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentScannerBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsListBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsMapBindingImpl;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsMapListBindingImpl;

import java.util.HashMap;

/**
 * Maps each data-binding layout of the app to its binding class. A layout id is first turned into
 * a local number, then the root's tag "layout/<name>_0" is checked before the binding is created.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_FRAGMENTBOOKMARKS = 3;

  private static final int LAYOUT_FRAGMENTCOUNTRIES = 4;

  private static final int LAYOUT_FRAGMENTCOUNTRYSERVICELOCATIONS = 5;

  private static final int LAYOUT_FRAGMENTDOCUMENTATION = 6;

  private static final int LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGIES = 7;

  private static final int LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGYDOCUMENTS = 8;

  private static final int LAYOUT_FRAGMENTOPTIONS = 9;

  private static final int LAYOUT_FRAGMENTPRIVACY = 10;

  private static final int LAYOUT_FRAGMENTPRODUCTINFORMATION = 11;

  private static final int LAYOUT_FRAGMENTSCANHISTORY = 12;

  private static final int LAYOUT_FRAGMENTSCANNER = 13;

  private static final int LAYOUT_FRAGMENTSERVICELOCATION = 14;

  private static final int LAYOUT_FRAGMENTSERVICELOCATIONS = 15;

  private static final int LAYOUT_FRAGMENTSERVICELOCATIONSLIST = 16;

  private static final int LAYOUT_FRAGMENTSERVICELOCATIONSMAP = 17;

  private static final int LAYOUT_FRAGMENTSERVICELOCATIONSMAPLIST = 18;

  /**
   * Sized for the 18 layouts; it is filled once in the static block below and only read
   * afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are the R.layout resource ids and values the local numbers above; each layout id
    // appears once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_bookmarks, LAYOUT_FRAGMENTBOOKMARKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_countries, LAYOUT_FRAGMENTCOUNTRIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_country_service_locations, LAYOUT_FRAGMENTCOUNTRYSERVICELOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_documentation, LAYOUT_FRAGMENTDOCUMENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_documentation_technologies, LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_documentation_technology_documents, LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGYDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_options, LAYOUT_FRAGMENTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_product_information, LAYOUT_FRAGMENTPRODUCTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_scan_history, LAYOUT_FRAGMENTSCANHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_scanner, LAYOUT_FRAGMENTSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_service_location, LAYOUT_FRAGMENTSERVICELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_service_locations, LAYOUT_FRAGMENTSERVICELOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_service_locations_list, LAYOUT_FRAGMENTSERVICELOCATIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_service_locations_map, LAYOUT_FRAGMENTSERVICELOCATIONSMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.teldeno.serviceapp.R.layout.fragment_service_locations_map_list, LAYOUT_FRAGMENTSERVICELOCATIONSMAPLIST);
  }

  /**
   * Returns the binding for a single-root view inflated from layoutId, or null when layoutId is
   * not one of these layouts, so a merging mapper such as MergedDataBinderMapper can ask the next
   * one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_scanner maps to 13 and selects the fragment_scanner case,
    // while an id missing from the table gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch; a root with no tag throws RuntimeException here,
      // whatever layout was asked for.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A root whose tag names another layout means the view was not inflated from layoutId.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The literal is on the left, so a tag that is not a String, or another string, is
          // simply unequal and leads to the IllegalArgumentException below.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // The message names the expected layout and the tag that came in, e.g. "Received:
          // layout/activity_splash_0" when a splash root is passed with the main layout id.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKMARKS: {
          if ("layout/fragment_bookmarks_0".equals(tag)) {
            return new FragmentBookmarksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmarks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRIES: {
          if ("layout/fragment_countries_0".equals(tag)) {
            return new FragmentCountriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_countries is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUNTRYSERVICELOCATIONS: {
          // Tags are "layout/" plus the layout file name plus "_0", so
          // fragment_country_service_locations expects
          // layout/fragment_country_service_locations_0; the same string is the key in
          // InnerLayoutIdLookup.
          if ("layout/fragment_country_service_locations_0".equals(tag)) {
            return new FragmentCountryServiceLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_country_service_locations is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTATION: {
          if ("layout/fragment_documentation_0".equals(tag)) {
            return new FragmentDocumentationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documentation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGIES: {
          if ("layout/fragment_documentation_technologies_0".equals(tag)) {
            return new FragmentDocumentationTechnologiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documentation_technologies is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTATIONTECHNOLOGYDOCUMENTS: {
          if ("layout/fragment_documentation_technology_documents_0".equals(tag)) {
            return new FragmentDocumentationTechnologyDocumentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documentation_technology_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPTIONS: {
          if ("layout/fragment_options_0".equals(tag)) {
            return new FragmentOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACY: {
          if ("layout/fragment_privacy_0".equals(tag)) {
            return new FragmentPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTINFORMATION: {
          if ("layout/fragment_product_information_0".equals(tag)) {
            return new FragmentProductInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANHISTORY: {
          if ("layout/fragment_scan_history_0".equals(tag)) {
            return new FragmentScanHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANNER: {
          if ("layout/fragment_scanner_0".equals(tag)) {
            return new FragmentScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICELOCATION: {
          if ("layout/fragment_service_location_0".equals(tag)) {
            return new FragmentServiceLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_location is invalid. Received: " + tag);
        }
        // Close names are separate cases: fragment_service_location (14),
        // fragment_service_locations (15) and fragment_service_locations_list (16) each need their
        // exact tag, since equals allows no prefix match.
        case  LAYOUT_FRAGMENTSERVICELOCATIONS: {
          if ("layout/fragment_service_locations_0".equals(tag)) {
            return new FragmentServiceLocationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_locations is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICELOCATIONSLIST: {
          if ("layout/fragment_service_locations_list_0".equals(tag)) {
            return new FragmentServiceLocationsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_locations_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICELOCATIONSMAP: {
          if ("layout/fragment_service_locations_map_0".equals(tag)) {
            return new FragmentServiceLocationsMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_locations_map is invalid. Received: " + tag);
        }
        // The last case; a local number with no case would fall out of the switch and return null
        // like an unknown layout, so a new constant needs a new case.
        case  LAYOUT_FRAGMENTSERVICELOCATIONSMAPLIST: {
          if ("layout/fragment_service_locations_map_list_0".equals(tag)) {
            return new FragmentServiceLocationsMapListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_locations_map_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  /**
   * Only merge layouts have several roots, and the app has none.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null for every layout id, so no layout here is bound through this overload.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 without touching the map, the same value given for any tag the map lacks.
    if (tag == null) {
      return 0;
    }
    // The Integer is checked before unboxing, since unboxing the null of an unknown tag would
    // throw NullPointerException; e.g. "layout/fragment_options_0" gives R.layout.fragment_options
    // and "layout/other_0" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so id 0 gives "_all" and any other id gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The layouts declare no variables, so "_all" is the only BR id.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 for its single entry, filled once and only read afterwards.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Kept in a nested class so the map is built on the first use of the class, which is the first
   * getLayoutId call with a non-null tag, not when the mapper itself is loaded.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 18 becomes a table of 32 with a resize threshold of 24, so the 18
     * entries fit without resizing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys must match the tag literals in getDataBinder exactly; values are the same R.layout
      // ids used in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_main_0", de.teldeno.serviceapp.R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", de.teldeno.serviceapp.R.layout.activity_splash);
      sKeys.put("layout/fragment_bookmarks_0", de.teldeno.serviceapp.R.layout.fragment_bookmarks);
      sKeys.put("layout/fragment_countries_0", de.teldeno.serviceapp.R.layout.fragment_countries);
      sKeys.put("layout/fragment_country_service_locations_0", de.teldeno.serviceapp.R.layout.fragment_country_service_locations);
      sKeys.put("layout/fragment_documentation_0", de.teldeno.serviceapp.R.layout.fragment_documentation);
      sKeys.put("layout/fragment_documentation_technologies_0", de.teldeno.serviceapp.R.layout.fragment_documentation_technologies);
      sKeys.put("layout/fragment_documentation_technology_documents_0", de.teldeno.serviceapp.R.layout.fragment_documentation_technology_documents);
      sKeys.put("layout/fragment_options_0", de.teldeno.serviceapp.R.layout.fragment_options);
      sKeys.put("layout/fragment_privacy_0", de.teldeno.serviceapp.R.layout.fragment_privacy);
      sKeys.put("layout/fragment_product_information_0", de.teldeno.serviceapp.R.layout.fragment_product_information);
      sKeys.put("layout/fragment_scan_history_0", de.teldeno.serviceapp.R.layout.fragment_scan_history);
      sKeys.put("layout/fragment_scanner_0", de.teldeno.serviceapp.R.layout.fragment_scanner);
      sKeys.put("layout/fragment_service_location_0", de.teldeno.serviceapp.R.layout.fragment_service_location);
      sKeys.put("layout/fragment_service_locations_0", de.teldeno.serviceapp.R.layout.fragment_service_locations);
      sKeys.put("layout/fragment_service_locations_list_0", de.teldeno.serviceapp.R.layout.fragment_service_locations_list);
      sKeys.put("layout/fragment_service_locations_map_0", de.teldeno.serviceapp.R.layout.fragment_service_locations_map);
      sKeys.put("layout/fragment_service_locations_map_list_0", de.teldeno.serviceapp.R.layout.fragment_service_locations_map_list);
    }
  }
}
