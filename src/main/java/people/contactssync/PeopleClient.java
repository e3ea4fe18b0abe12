/*
 * API client whose static descriptor "People.API" is built once at class load from an
 * ApiClientFactory with argument 5 and an AppServices instance; the constructor forwards its
 * arguments unchanged.
 */
package people.contactssync;

import android.content.Context;

import api.ApiClient2;
import api.ApiDispatcher;

import app.dialer.ViewModelAdapter;
import app.dynamite.AppServices;

import clientfactory.ApiClientFactory;

public final class PeopleClient extends ApiClient2 {
    public static final ViewModelAdapter API;

    static {
        AppServices callback = new AppServices();
        ApiClientFactory builder = new ApiClientFactory(5);
        API = new ViewModelAdapter("People.API", builder, callback);
    }

    public PeopleClient(Context context, ViewModelAdapter api, com.google.android.gms.common.api.Api.ApiOptions clientSettings, ApiDispatcher looper) {
        super(context, api, clientSettings, looper);
    }
}
