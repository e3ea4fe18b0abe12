/*
 * Builds and caches map previews for address cards. attachMapView parses a "latitude,longitude"
 * string, reuses the FrameLayout cached under that string or builds a new one, and moves it into
 * the given card container. In KT mode the preview is a WebView page whose onload calls back
 * through JavascriptBridge to draw a map at UTMK coordinates, under a navigation shortcut icon.
 * Otherwise it is a Google map view that is configured once its map is ready.
 */
package com.samsung.android.dialer.places.view.helper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.kt.geom.model.LatLng;
import com.kt.geom.model.UTMK;

import mapmodel.MapMarkerOptions;

import maps.CameraUpdates;
import maps.MapFrameView;

import res.Dimens;
import res.Drawables;
import res.Strings;

import app.Logger2;
import util.PackageUtils;

import java.util.HashMap;
import java.util.StringTokenizer;

public class MapViewManager {

    /**
     * Single callback shared by every click path: view click, map click, marker click and short
     * WebView taps.
     */
    public interface OnMapClickListener {
        void onMapClick();
    }

    /**
     * Containers keyed by the raw position string given to attachMapView. Entries are added here
     * but never removed, so each built view lives as long as this manager.
     */
    private HashMap<String, FrameLayout> mMapViews = new HashMap<String, FrameLayout>();
    private Context mContext;
    /**
     * Holds the most recently built WebView; each KT-mode build replaces it.
     */
    private WebView mWebView;
    /**
     * Holds pixels, not dp: 20 dp times the display density, set in getMapViewKT, so a density of
     * 3.0 gives 60 px.
     */
    private float mMoveThresholdDp;
    /**
     * Chooses between the WebView map (true) and the Google map (false) for new containers; cached
     * containers stay the kind they were built as.
     */
    private boolean mIsKt;

    private static final String TAG = "MapViewManager";
    /**
     * Sentinel for a missing position token. -9999 is exact as a float, so widening gives exactly
     * -9999.0 and the != tests hold; a real input of -9999 is also treated as missing.
     */
    private static final double OUT_OF_RANGE_VALUE = -9999.00f;

    /**
     * Intent action, extra keys and target package that getOneNaviIcon uses to hand the
     * destination to the navigation app.
     */
    private static final String ACTION_NAVI_EXTERNAL_SERVICE= "one.navi.action.NAVI_EXTERNAL_SERVICE";
    private static final String ACTION_NAVI_EXTERNAL_EXTRA_KIND = "one.navi.extra.NAVI_EXTRA_KIND";
    private static final String ACTION_NAVI_EXTERNAL_EXTRA_VALUE = "one.navi.extra.NAVI_EXTRA_VALUE";
    private static final String ACTION_NAVI_EXTERNAL_EXTRA_ADD_VALUE_2 = "one.navi.extra.NAVI_EXTRA_ADD_VALUE_2";
    private static final String ONE_NAVI_PACKAGE_NAME = "kt.navi";

    public MapViewManager(Context context, boolean isKt) {
        mIsKt = isKt;
        mContext = context;
    }

    /**
     * Camera, marker and click handling are always set; only the my-location setting is applied
     * when a location permission is granted.
     */
    private FrameLayout getGoogleMapView(double latitude, double longitude, String whoAddr, final OnMapClickListener listener){
        // The view is built now, but the map itself is configured later, in the getMapAsync
        // callback; the view is returned before that callback runs.
        GoogleMapOptions options = new GoogleMapOptions();
        options.D( true );

        // Creating a MapView
        MapFrameView mapView = new MapFrameView( mContext, options);
        mapView.onCreate( null );

        // Setting up the MapView
        mapView.setFocusable( true );
        mapView.setClickable( true );
        // A click on the view itself also counts as a map click; each click path checks listener
        // for null.
        mapView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMapClick();
            }
        });

        // Runs once the map is ready: clear removes anything drawn earlier, the camera jumps to
        // the position at zoom 15, and one marker is placed there.
        mapView.getMapAsync(googleMap -> {
            Logger2.log(TAG, "onMapReady");
            if(mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                googleMap.setMyLocationEnabled( false );
            }else{
                Logger2.log(TAG, "onMapReady no Permission");
            }
                googleMap.setBuildingsEnabled( false );
                googleMap.setIndoorEnabled( false );
                googleMap.clear();

                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng( Double.valueOf( latitude ) , Double.valueOf(longitude) );
                googleMap.moveCamera(CameraUpdates.newLatLngZoom(latLng, 15.0f));
                Logger2.log(TAG, "onMapReady mapViewContainer VISIBLE");

                googleMap.setOnMapClickListener(latLng1 -> {
                    if (listener != null) {
                        listener.onMapClick();
                    }
                });

                // Marker option
                googleMap.addMarker(new MapMarkerOptions()
                        .position(latLng));
                googleMap.setOnMarkerClickListener(marker -> {
                    if (listener != null) {
                        listener.onMapClick();
                    }
                    // Returning true consumes the tap, so the default marker handling (camera
                    // move, info window) does not run.
                    return true;
                });
        });
        return mapView;
    }

    /**
     * Object exposed to the page as window.Android. x and y are the UTMK centre. The constructor
     * leaves webView unset, so it must be assigned before the page's onload calls register, or
     * register throws NullPointerException.
     */
    public class JavascriptBridge {
        public double x;
        public double y;
        private WebView webView;
        public JavascriptBridge(double x, double y){
            this.x = x;
            this.y = y;
        }

        @JavascriptInterface
        public void register() {
            // Called from the page's onload; draw the map on the UI thread
            webView.post(() -> {
                // Zoom is fixed at 8; for example, x 950000.5 and y 1950000.25 produce
                // javascript:setMap(8,950000.5,1950000.25);.
                webView.loadUrl("javascript:setMap(8,"+x+","+y+");" );
                Logger2.log(TAG, "javascript:setMap(8,"+x+","+y+");" );
            });
        }
    }

    /**
     * Builds the KT-mode preview: a FrameLayout padded by 3 px on each side that holds the WebView
     * map, with the navigation icon drawn over its bottom-start corner.
     */
    private FrameLayout getMapViewKT(double latitude, double longitude, String whoAddr, final OnMapClickListener listener){
        // UTMK
        FrameLayout frameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        frameLayout.setLayoutParams(frameLayoutParams);
        frameLayout.setPadding(3,3,3,3);

        mMoveThresholdDp = mContext.getResources().getDisplayMetrics().density * 20;

        mWebView = new WebView(mContext);

        LatLng latLng  = new LatLng(Double.valueOf( latitude ) , Double.valueOf( longitude ) );
        // The page expects UTMK coordinates, so latitude and longitude are converted before they
        // reach the bridge.
        UTMK utmk = UTMK.fromLatLng( latLng );

        // Order matters: the bridge gets its WebView, is registered under the name Android that
        // the page calls, and JavaScript is enabled, all before the page loads, so the object
        // exists when onload fires.
        JavascriptBridge bridge = new JavascriptBridge(utmk.x, utmk.y);
        bridge.webView = mWebView;
        mWebView.addJavascriptInterface(bridge, "Android");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Inline page that loads the map SDK script and defines setMap. setMap builds a map at the
        // given zoom and UTMK centre with controls, zoom gestures and dragging turned off, then
        // adds a fixed marker at the map centre. window.onload only calls Android.register, so the
        // bridge's callback is what draws the map.
        String url = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\" />\n" +
                "<title>Acme Demo Page</title>\n" +
                "<meta name=\"viewport\"\tcontent=\"width=device-width,initial-scale=1.0,minimum-scale=1.0, maximum-scale=1.0,user-scalable=no\" />\n" +
                "<script type=\"text/javascript\" src=\"https://gis.kt.com/maps/v3.0/sdk.js?key=YOUR_API_KEY\"></script>\n" +
                "<style type=\"text/css\">\n" +
                "html {\n" +
                "height: 100%;\n" +
                "}\n" +
                "body {\n" +
                "\theight: 100%;\n" +
                "\twidth: 100%;\n" +
                "\tmargin: 0;\n" +
                "\tpadding: 0;\n" +
                "}\n" +
                "#map {\n" +
                "\twidth: 100%;\n" +
                "\theight: 100%;\n" +
                "}\n" +
                "</style>\n" +
                "<script type=\"text/javascript\">\n" +
                "\n" +
                "  // Android와 JavaScirpt 통신 예제\n" +
                "  // link : https://stackoverflow.com/questions/44440767/android-callback-function-from-java-to-webview-javascript\n" +
                "\n" +
                "  var map, marker;\n" +
                "\n" +
                "  /**\n" +
                "   * Android 함수 호출 \n" +
                "   * parameter로 callback 함수명 전달\n" +
                "   */\n" +
                "  function getPosition() {\n" +
                "\n" +
                "    // 테스트 용도 이며 Android에서 사용시 Android.register(\"setMap\"); 으로 사용\n" +
                "    setMap(8, 957085.70, 1944017.52);\n" +
                "  }\n" +
                "\n" +
                "  /**\n" +
                "   * 지도 생성 함수 \n" +
                "   * @param {Number} x 좌표\n" +
                "   * @param {Number} y 좌표\n" +
                "   */\n" +
                "  function setMap(zoomLevel, coord_x, coord_y) {\n" +
                "    map = new olleh.maps.Map(document.getElementById('map'), {\n" +
                "      center: new olleh.maps.UTMK(coord_x, coord_y),\n" +
                "      zoom: zoomLevel,\n" +
                "      mapTypeControl: false,\n" +
                "      panControl: false,\n" +
                "      zoomControl: false,\n" +
                "      measureControl:false,\n" +
                "      disableDoubleClickZoom: true,\n" +
                "      disableDraggingCursor: true,\n" +
                "      disableMultiTapZoom: true,\n" +
                "      disablePinchZoom: true,\n" +
                "      disableScrollWheelZoom: true,\n" +
                "    });\n" +
                "    map.eventMgr.removeRecognizer('olleh.maps.event.Drag');\n" +
                "\n" +
                "    createMarker(coord_x, coord_y);\n" +
                "  }\n" +
                "  \n" +
                "  /**\n" +
                "   * 마커 생성 함수 \n" +
                "   * @param {Number} 마커 x 좌표\n" +
                "   * @param {Number} 마커 y 좌표\n" +
                "   */\n" +
                "  function createMarker(marker_x, marker_y) {\n" +
                "    marker = new olleh.maps.overlay.Marker({\n" +
                "      //position: new olleh.maps.UTMK(marker_x, marker_y),\n" +
                "      position: map.getCenter(),\n" +
                "      map: map,\n" +
                "      draggable: false\n" +
                "    });\n" +
                "  }\n" +
                "  \n" +
                "  /**\n" +
                "   * WebView에서 사용시 함수 삭제\n" +
                "  */\n" +
                "  window.onload = function () {\n" +
                "    //setMap(8,957585.70,1944017.52);\n" +
                "    window.Android.register();\n" +
                "  };\n" +
                "</script>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div id=\"map\"></div>\n" +
                "</body>\n" +
                "</html>";

        mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        mWebView.requestLayout();
        // Tap detection: records where the finger went down and, on ACTION_UP, reports a map click
        // only when the movement on both axes stays below mMoveThresholdDp.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            public float downX, downY, upX, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upX = event.getX();
                        upY = event.getY();

                        float deltaX = Math.abs(upX - downX);
                        float deltaY = Math.abs(upY - downY);

                        // With a 60 px threshold, down at (100,100) and up at (130,150) counts as
                        // a click (moves of 30 and 50); up at (100,170) does not (dy is 70).
                        if((deltaX < mMoveThresholdDp ) && deltaY < (mMoveThresholdDp)){
                            if(listener != null) {
                                listener.onMapClick();
                            }
                        }

                        break;
                    }
                }

                // Returning false lets the WebView handle every touch as well.
                return false;
            }
        });
        
        // Because it is added after the WebView, the icon is drawn on top of it.
        frameLayout.addView( mWebView );
        frameLayout.setBackgroundResource(Drawables.map_view_background);
        frameLayout.addView(getOneNaviIcon(latitude,longitude,whoAddr), getOneNaviLayoutParam(false));

        return frameLayout;
    }

    /**
     * Clicking the icon opens the store page when PackageUtils reports the navigation package
     * missing; otherwise it starts the app directly with the destination in the extras.
     */
    private ImageView getOneNaviIcon(double latitude, double longitude,String whoAddr){
        ImageView oneNaviView = new ImageView(mContext);
        oneNaviView.setForegroundGravity(Gravity.CENTER_VERTICAL);
        oneNaviView.setBackgroundResource( Drawables.one_navi_icon );
        oneNaviView.setContentDescription( mContext.getString( Strings.one_navi_description ));
        oneNaviView.setOnClickListener(view -> {
            if(!PackageUtils.isPackageInstalled( MapViewManager.ONE_NAVI_PACKAGE_NAME )){
                startAcitivityOneNaviPlaceStore(MapViewManager.ONE_NAVI_PACKAGE_NAME);
                return ;
            } else {
                Intent oneNaviIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                int flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP;
                oneNaviIntent.addFlags(flags);
                oneNaviIntent.setAction(MapViewManager.ACTION_NAVI_EXTERNAL_SERVICE);
                double posX__ = 0.0;
                double posY__ = 0.0;
                oneNaviIntent.putExtra(MapViewManager.ACTION_NAVI_EXTERNAL_EXTRA_KIND, "lonlat");
                // The value array is {0.0, 0.0, latitude, longitude}, so 37.5 and 127.0 give {0.0,
                // 0.0, 37.5, 127.0}; the kind is lonlat and whoAddr goes in the second extra
                // value.
                oneNaviIntent.putExtra(MapViewManager.ACTION_NAVI_EXTERNAL_EXTRA_VALUE,
                        new double[]{
                                posX__,
                                posY__,
                                latitude,
                                longitude
                        });
                oneNaviIntent.putExtra(MapViewManager.ACTION_NAVI_EXTERNAL_EXTRA_ADD_VALUE_2, whoAddr);
                // Only activities in the navigation package can receive this intent.
                oneNaviIntent.setPackage(MapViewManager.ONE_NAVI_PACKAGE_NAME);

                mContext.startActivity(oneNaviIntent);

                Logger2.log( TAG, String.format("Broadcast sent %s",oneNaviIntent.toString()));
            }
        });

        return oneNaviView;
    }

    /**
     * Builds a square of one_navi_icon_size. getDimension returns float pixels and the cast
     * truncates, so 40.8 becomes 40; one margin dimension sets both the left and the top margin.
     */
    private FrameLayout.LayoutParams getOneNaviLayoutParam(boolean isImageTop){
        final int oneNaviLength = (int) mContext.getResources().getDimension(Dimens.one_navi_icon_size);
        FrameLayout.LayoutParams oneNaviParam = new FrameLayout.LayoutParams(oneNaviLength, oneNaviLength);
        oneNaviParam.leftMargin = (int) mContext.getResources().getDimension(Dimens.one_navi_icon_margin);
        oneNaviParam.topMargin = (int) mContext.getResources().getDimension(Dimens.one_navi_icon_margin);
        if(isImageTop) {
            oneNaviParam.gravity = Gravity.START | Gravity.TOP;
        }else {
            oneNaviParam.gravity =  Gravity.START | Gravity.BOTTOM;
        }
        return oneNaviParam;
    }

    /**
     * Tries the market: scheme first; if no app handles it, ActivityNotFoundException sends the
     * user to the store's web page instead, which is not guarded.
     */
    private void startAcitivityOneNaviPlaceStore( String packageName) {
        try{
            Intent oneNaviApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            mContext.startActivity( oneNaviApp );
        } catch (ActivityNotFoundException anfe) {
            Intent broswerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            mContext.startActivity( broswerIntent );
        }
    }

    /**
     * Parses strWhoAddrX, then reuses or builds its container and moves it into cardContainer.
     * strWhoAddrY becomes the navigation extra in KT mode, and strWhoAddrName goes to the Google
     * builder. Nothing is attached when either number is missing.
     */
    public void attachMapView(String strWhoAddrX, String strWhoAddrY, String strWhoAddrName, ViewGroup cardContainer, View mapViewHolder, OnMapClickListener listener) {

        // Only the first two comma tokens are read: "37.5,127.0" gives 37.5 and 127.0, while
        // "37.5" leaves longitude at the sentinel. A non-numeric token makes Double.valueOf throw
        // NumberFormatException, which is not caught here.
        StringTokenizer positionToken = new StringTokenizer(strWhoAddrX , ",");
        double latitude = positionToken.hasMoreTokens()? Double.valueOf(positionToken.nextToken()):OUT_OF_RANGE_VALUE;
        double longitude = positionToken.hasMoreTokens()? Double.valueOf(positionToken.nextToken()):OUT_OF_RANGE_VALUE;

        if(latitude !=OUT_OF_RANGE_VALUE && longitude != OUT_OF_RANGE_VALUE){
            FrameLayout mapContainer = null;
            // On a cache hit the container keeps the listener and address text it was first built
            // with; the arguments of this call are not applied to it.
            if(mMapViews.containsKey( strWhoAddrX )){
                mapContainer  =  mMapViews.get( strWhoAddrX );
                mapViewHolder.setVisibility( View.VISIBLE );

            } else {
                mapViewHolder.setVisibility( View.VISIBLE );
                if(mIsKt){
                    mapContainer = getMapViewKT(latitude , longitude, strWhoAddrY,listener);
                } else {
                    mapContainer = getGoogleMapView(latitude, longitude,strWhoAddrName, listener);
                }
                mMapViews.put(strWhoAddrX, mapContainer);
            }

            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so a cached container still inside an earlier card is detached first.
            if(mapContainer != null && mapContainer.getParent() != null){
                ViewGroup parent = (ViewGroup) mapContainer.getParent();
                parent.removeView(mapContainer);
            }
            cardContainer.addView( mapContainer );
        }
    }
}
