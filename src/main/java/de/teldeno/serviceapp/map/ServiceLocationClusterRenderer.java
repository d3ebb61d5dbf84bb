/*
 * Draws the map markers for clustered service locations. A cluster marker shows its item count as
 * bold white text over the cluster pin drawable. A single location gets a pin chosen by its
 * location flags. Both hooks fill in the MarkerOptions that DefaultClusterRenderer hands over
 * before a marker is added. A public static helper turns vector drawables into marker bitmaps.
 */
package de.teldeno.serviceapp.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import de.teldeno.serviceapp.R;

public class ServiceLocationClusterRenderer extends DefaultClusterRenderer<ServiceLocationMapClusterItem> {

    private final static String TAG = ServiceLocationClusterRenderer.class.getCanonicalName();

    /**
     * Shared by every cluster render; its content view and background are reset on each call to
     * onBeforeClusterRendered.
     */
    private final IconGenerator mClusterIconGenerator;
    private final Context mContext;

    public ServiceLocationClusterRenderer(Context context, GoogleMap map, ClusterManager<ServiceLocationMapClusterItem> clusterManager) {
        super(context, map, clusterManager);

        mContext = context;
        mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ServiceLocationMapClusterItem> cluster, MarkerOptions markerOptions) {
        // IconGenerator finds the text view carrying the amu_text id in this content view, so the
        // count given to makeIcon is written into the fresh square view.
        mClusterIconGenerator.setContentView(getSquareTextView(mContext));
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_pin_cluster));
        // The label is the plain item count, so a cluster of 7 locations shows the text 7.
        Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    protected void onBeforeClusterItemRendered(ServiceLocationMapClusterItem item, MarkerOptions markerOptions) {
        // The checks run in this order and the first true flag decides. A location for which both
        // the first and second checks hold gets the first pin, and one with none of the four flags
        // falls through to the plain ic_pin.
        if(item.getServiceLocation().isTeldenoLocation()) {
            markerOptions.icon(bitmapDescriptorFromVector(mContext, R.drawable.ic_pin_teldeno));
        }
        else if(item.getServiceLocation().isGreenPoint()) {
            markerOptions.icon(bitmapDescriptorFromVector(mContext, R.drawable.ic_pin_greenpoint));
        }
        else if(item.getServiceLocation().isAfterSalesServices()) {
            markerOptions.icon(bitmapDescriptorFromVector(mContext, R.drawable.ic_pin_after_sales_services));
        }
        else if(item.getServiceLocation().isAuthorizedDistributor()) {
            markerOptions.icon(bitmapDescriptorFromVector(mContext, R.drawable.ic_pin_authorized_distributor));
        }
        else {
            markerOptions.icon(bitmapDescriptorFromVector(mContext, R.drawable.ic_pin));
        }
    }

    /**
     * Draws a drawable resource at its intrinsic size into an ARGB_8888 bitmap and wraps it as a
     * marker icon; it logs and returns null when the resource yields no drawable.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(
                context,
                vectorDrawableResourceId
        );

        if(vectorDrawable == null)  {
            Log.e(TAG, "Drawable is null");
            return null;
        }

        // A drawable paints nothing until it has bounds, and these match the bitmap so the whole
        // image fills it.
        vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight()
        );

        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Builds the cluster label: 12sp bold white centred text in a square of 33dp per side with 5dp
     * of top padding, turned into pixels by screen density, so a density of 2.0 gives a 66 px
     * square with 10 px padding.
     */
    private SquareTextView getSquareTextView(Context context) {
        SquareTextView squareTextView = new SquareTextView(context);

        squareTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        squareTextView.setTextColor(Color.WHITE);
        squareTextView.setTypeface(null, Typeface.BOLD);
        squareTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int tvSize = (int) (33 * scale);
        squareTextView.setLayoutParams(new ViewGroup.LayoutParams(tvSize, tvSize));
        squareTextView.setId(R.id.amu_text);
        int padding = (int) (5 * scale);
        squareTextView.setPadding(0, padding, 0, 0);
        return squareTextView;
    }
}
