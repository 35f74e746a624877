/*
 * On each start, posts this facilitator's id and the "org" extra through postOrganization. The
 * call runs asynchronously with enqueue. Success and failure are handled alike: the service stops
 * itself for that start, and the reply is never read.
 */
package com.ralnelin.pelrirex.activity.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.util.FacilitatorId;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Sends the organisation chosen (extra "org", its id) with this facilitator's id to the server,
 * then stops.
 * */
public class PostOrgService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        AppEndPoints service = RetrofitClient.getClient().create(AppEndPoints.class);
        service.postOrganization(FacilitatorId.getFacID(this), intent.getStringExtra("org"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // stopSelf(startId) stops the service only if this was the latest start,
                        // so a newer request that is still pending keeps it running.
                        stopSelf(startId);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        stopSelf(startId);
                    }
                });
        // If the process is killed before the reply comes, the service is not restarted and that
        // post is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }
}
