/*
 * Reports how a wallpaper preview ended, then ends it. invokeSuspend runs once. If the preview
 * failed, it first calls PreviewUtils.onPreviewCanceled, then launches a nested BroadcastCoroutine
 * in the service's scope. That inner coroutine sends a local "preview_window_result" broadcast,
 * opens MainActivity in a new task and stops the service. In both classes, create builds a fresh
 * copy bound to the given scope, and invoke runs that copy. The outer coroutine returns right
 * after launching, and the broadcast runs whenever the scope dispatches the inner one.
 */
package app.wallpaper.preview;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.simonesestito.wallapp.backend.androidservice.PreviewService;
import com.simonesestito.wallapp.ui.activity.MainActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

@DebugMetadata(c = "com.simonesestito.wallapp.backend.androidservice.PreviewService$sendResult$1", f = "PreviewService.kt", l = {}, m = "invokeSuspend")
public final class SendResultCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Set by create to the receiver scope; invokeSuspend does not read it.
    public CoroutineScope scope;
    public final PreviewService service;
    public final boolean success;

    public SendResultCoroutine(PreviewService previewService, boolean success, Continuation continuation) {
        // Arity 2 matches Function2 (scope plus continuation).
        super(2, continuation);
        this.service = previewService;
        this.success = success;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        if (!this.success) {
            // The cancel handling runs before the broadcast is launched, so it always comes first
            // on the failure path.
            PreviewUtils.onPreviewCanceled(this.service);
        }
        @DebugMetadata(c = "com.simonesestito.wallapp.backend.androidservice.PreviewService$sendResult$1$1", f = "PreviewService.kt", l = {}, m = "invokeSuspend")
        final class BroadcastCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            public BroadcastCoroutine(Continuation continuation) {
                super(2, continuation);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                Intrinsics.checkNotNullParameter(continuation, "completion");
                BroadcastCoroutine broadcastCoroutine = new BroadcastCoroutine(continuation);
                broadcastCoroutine.scope = (CoroutineScope) obj;
                return (Continuation) broadcastCoroutine;
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                return ((BroadcastCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                // The extra is 1 when success is true and 2 otherwise. Receivers match on the
                // action string.
                Intent resultIntent = new Intent().setAction("preview_window_result").putExtra("preview_result_extra", SendResultCoroutine.this.success ? 1 : 2);
                Intrinsics.checkNotNullExpressionValue(resultIntent, "Intent()\n               \u2026ESULT_WALLPAPER_CANCELED)");
                // LocalBroadcastManager delivers the broadcast only to receivers inside this
                // process.
                LocalBroadcastManager.getInstance(SendResultCoroutine.this.service).sendBroadcast(resultIntent);
                PreviewService previewService = SendResultCoroutine.this.service;
                Objects.requireNonNull(previewService);
                Intent intent = new Intent(previewService, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service
                // context, which has no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                previewService.startActivity(intent);
                // Stopping the service comes last, after both the broadcast and the activity start
                // have been issued.
                SendResultCoroutine.this.service.stopSelf();
                return Unit.INSTANCE;
            }
        }
        // A null continuation is passed because launch supplies the completion through create.
        // Default start schedules the inner coroutine on the scope's dispatcher.
        BuildersKt.launch(this.service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BroadcastCoroutine(null));
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Copies service and success into the new instance, so each invocation is independent of
        // this one.
        SendResultCoroutine sendResultCoroutine = new SendResultCoroutine(this.service, this.success, continuation);
        sendResultCoroutine.scope = (CoroutineScope) obj;
        return (Continuation) sendResultCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SendResultCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
