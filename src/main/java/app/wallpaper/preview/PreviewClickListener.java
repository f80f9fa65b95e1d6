/*
 * Turns a preview button click into a result by calling PreviewService.sendResult, with true for
 * choice 0 and false for choice 1. The choice is fixed when the listener is built.
 */
package app.wallpaper.preview;

import android.view.View;

import com.simonesestito.wallapp.backend.androidservice.PreviewService;

/**
 * The preview window's buttons: 0 applies the previewed wallpaper, 1 cancels the preview.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final int which;
    public final PreviewService service;
    public final View view;

    public PreviewClickListener(int which, PreviewService service, View view) {
        this.which = which;
        this.service = service;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Any value of which other than 0 or 1 makes the click do nothing.
        switch (which) {
            case 0:
                service.sendResult(true);
                break;
            case 1:
                service.sendResult(false);
                break;
        }
    }
}
