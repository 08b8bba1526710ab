/*
 * Adapts the Baidu location SDK to MFLocationClient. The SDK client runs in background service
 * mode, start and stop also switch GPS on and off, and both SDK callbacks come back to this
 * object. A location change sends a new getLocation request, and the SDK's reply string is parsed
 * in onReceive into an MFLocation passed to updateLocation.
 */
package com.mf.lbs.impl;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationChangedListener;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.mf.lbs.MFLocation;
import com.mf.lbs.MFLocationClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocationClient extends MFLocationClient implements LocationChangedListener, ReceiveListener {
    private LocationClient mLocationClient = null;

    public BaiduLocationClient(Activity activity) {
        super(activity);
        mLocationClient = new LocationClient(activity);
        mLocationClient.setServiceMode(LocServiceMode.Background);
        mLocationClient.addLocationChangedlistener(this);
        mLocationClient.addRecerveListener(this);
    }

    @Override
    public int requestLocation() {
        // Returns the SDK's code for the request; the position itself is delivered to onReceive.
        return mLocationClient.getLocation();
    }

    @Override
    public void start() {
        mLocationClient.start();
        mLocationClient.openGPS();
    }

    @Override
    public void stop() {
        // GPS is closed before the client stops, the reverse of the order in start.
        mLocationClient.closeGPS();
        mLocationClient.stop();
    }

    @Override
    public void onLocationChanged() {
        Log.d(this.getClass().getSimpleName(), "onLocationChanged");
        // The returned code is dropped; the new fix comes back through onReceive.
        mLocationClient.getLocation();
    }

    @Override
    public void onReceive(String strData) {
        Log.d(this.getClass().getSimpleName(), "onReceive:" + strData);

        if (strData == null) {
            return;
        }

        try {
            // Expected shape: {"content":{"addr":{"detail":...},"point":{"x":...,"y":...},"radius":...},"result":{"error":...}}
            JSONObject jsonObject = new JSONObject(strData);

            JSONObject result = jsonObject.getJSONObject("result");
            // A missing result object or error field throws JSONException, which is only logged,
            // so no location is reported.
            int error = result.getInt("error");

            // A failed fix may come with no content: its error is kept, at no position.
            JSONObject content = jsonObject.optJSONObject("content");
            if (content == null) {
                updateLocation(new MFLocation(error, 0, 0, 0, ""));
                return;
            }

            String px = content.getJSONObject("point").getString("x");
            String py = content.getJSONObject("point").getString("y");
            String radius = content.getString("radius");

            String addr = content.getJSONObject("addr").getString("detail");

            // Coordinates and radius arrive as JSON strings and are parsed here: x and y to
            // double, radius to float.
            MFLocation location = new MFLocation(error, Double.parseDouble(px), Double.parseDouble(py), Float.parseFloat(radius), addr);
            updateLocation(location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
