/*
 * Builds one chain of flow stages in its constructor and keeps its two ends: channel, the buffer
 * handed to the first FlowTransform, and statusFlow, a FlowProvider around the last stage. Each
 * stage takes the one before it as its first argument, so the stages have to be built in this
 * order.
 */
package app.contacts.status;

import android.os.Handler;
import android.os.Looper;

import androidx.work.multiprocess.i;

import java.util.concurrent.atomic.AtomicReference;

import channels.BufferChannel;

import app.contacts.list2.DispatchRunnable;

import dialer.contacts.MultiCallback;

import app.factory.ChangeObserver;

import flow.FlowProvider;
import flow.FlowTransform;
import flow.FlowWrapper;
import flow.ZipFlow;

// ProviderStatusDataSource's provider-status change flow: nothing in this tree reads statusFlow, and its stages
// (FlowTransform, ZipFlow, FlowProvider, FlowWrapper, MultiCallback) exist nowhere. Moved unchanged;
// out of the build.
final class ProviderStatusDataSourceLegacyMembers {
    public BufferChannel channel;
    public final FlowProvider statusFlow;

    ProviderStatusDataSourceLegacyMembers() {
        // One observer on a main-looper Handler is shared by the i(23, ...) instance and the
        // DispatchRunnable built below.
        ChangeObserver changeObserver = new ChangeObserver(this, new Handler(Looper.getMainLooper()), 3);

        // The channel is assigned before the first FlowTransform is built, because that stage
        // receives this field as its source.
        this.channel = new BufferChannel();
        i providerTask = new i(23, this, changeObserver);
        FlowTransform statusFlowTransform =
            new FlowTransform(channel, providerTask, 1);

        ZipFlow zipped = new ZipFlow(statusFlowTransform, new DispatchRunnable(5, this, changeObserver), 0);

        FlowTransform distinct = new FlowTransform(zipped, new MultiCallback(18, this), 0);

        new AtomicReference<>();
        this.statusFlow = new FlowProvider(new FlowWrapper(distinct));
    }
}
