/*
 * Holds the shared playback state machine and listener set for the concrete player controllers,
 * and turns a TextureView's SurfaceTexture into a Surface that subclasses receive through
 * setSurface. Subclasses move the state forward through the changeStateTo* methods. Most of them
 * accept one source state, giving IDLE to PREPARING to PREPARED to READY to PLAYING, while
 * completion and error are refused only from terminal states. The READY, PLAYING, COMPLETED and
 * ERROR steps notify every registered listener, and each listener's exception is caught and
 * reported so the remaining listeners still run. stop returns the machine to IDLE, and restart
 * rewinds it to READY.
 */
package com.bribetra.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePlayerController implements TextureView.SurfaceTextureListener, PlayerController {

    /**
     * Package-private so that subclasses read the context and the current state directly; in the
     * shown code every write to the state goes through setState.
     */
    Context context = null;
    PlayerState state = PlayerState.IDLE;
    private Set<PlayerController.Listener> listeners = new HashSet<>();
    private SurfaceTexture surfaceTexture = null;
    private Surface surface = null;
    /**
     * True once this class has created the current Surface from a texture; only then is that
     * Surface released here, when it is replaced or in release.
     */
    private boolean ownsSurface = false;

    public BasePlayerController(Context pContext) {
        this.context = pContext;
    }

    public final PlayerState getState() {
        return this.state;
    }

    private void setState(PlayerState pNewState) {
        this.state = pNewState;
    }

    /**
     * Registers this controller for texture callbacks. A texture that is already available is
     * applied at once, because its available callback has already fired. A null view detaches the
     * current surface.
     */
    public final void setTextureView(TextureView pView) {
        if (pView != null) {
            pView.setSurfaceTextureListener(this);
            if (pView.isAvailable()) {
                applySurfaceTexture(pView.getSurfaceTexture());
            }
        } else {
            this.applySurfaceTexture(null);
        }
    }

    protected abstract void setSurface(Surface pSurface);

    private synchronized void applySurfaceTexture(SurfaceTexture pTexture) {
        // Passing the same texture again, including null twice, does nothing, so the Surface is
        // not recreated and the subclass is not called.
        if (this.surfaceTexture == pTexture) {
            return;
        }

        // The previous Surface wraps the old texture, so it is released before it is replaced.
        if (this.surface != null && this.ownsSurface) {
            this.surface.release();
        }

        if (pTexture != null) {
            this.surfaceTexture = pTexture;
            this.ownsSurface = true;
            this.surface = new Surface(this.surfaceTexture);
        } else {
            this.surfaceTexture = null;
            this.surface = null;
        }

        // Also called with null, so the subclass detaches its video output when the texture goes
        // away.
        this.setSurface(this.surface);
    }

    public final void addListener(PlayerController.Listener pListener) {
        this.listeners.add(pListener);
    }

    /**
     * Once the state is terminal, later errors are ignored and listeners hear nothing more.
     */
    protected final void changeStateToError(PlayerData pErrorData) {
        if (this.state.terminal) {
            return;
        }

        AdLog.error("Player did fail with error:\n%s", pErrorData);

        this.setState(PlayerState.ERROR);

        for (PlayerController.Listener l : this.listeners) {
            try {
                l.onError(this, pErrorData);
            } catch (Throwable e) {
                AdLog.error("AbstractPlayerController.changeStateToError", e);
                ErrorReportingHelper.report("AbstractPlayerController.changeStateToError", e);
            }
        }
    }

    /**
     * Only a PLAYING or COMPLETED controller can be restarted; other states ignore the call.
     * Setting READY first lets pause and seekTo pass their terminal checks, and lets play move
     * READY to PLAYING again, so listeners get a fresh onPlaying.
     */
    public final void restart(boolean pPlayImmediately) {
        if (this.state == PlayerState.PLAYING || this.state == PlayerState.COMPLETED) {
            this.setState(PlayerState.READY);
            this.pause();
            this.seekTo(0);
            if (pPlayImmediately) {
                this.play();
            }
        }
    }

    public void release() {
        if (this.surface != null && this.ownsSurface) {
            Surface tmpSurface = this.surface;
            // The subclass is told to drop the Surface before it is released, so the player is not
            // left holding a released Surface.
            this.setSurface(null);
            tmpSurface.release();
        }
        // Listeners are dropped, so no callbacks reach them after release.
        this.listeners.clear();
    }

    public void stop() {
        if (this.state == PlayerState.ERROR) {
            // don't lose the error state
            return;
        }

        // Back in IDLE the controller accepts setDataSource again, since both subclasses require
        // IDLE there.
        this.setState(PlayerState.IDLE);
    }

    /**
     * Each of the next four transitions fires only from its one expected predecessor and is
     * skipped otherwise; for example, a second changeStateToPrepared while already PREPARED does
     * nothing.
     */
    protected final void changeStateToPreparing() {
        if (this.state == PlayerState.IDLE) {
            this.setState(PlayerState.PREPARING);
        }
    }

    protected final void changeStateToPrepared() {
        if (this.state == PlayerState.PREPARING) {
            this.setState(PlayerState.PREPARED);
        }
    }

    /**
     * Listeners get onReady only on the PREPARED to READY step, so repeated calls notify them
     * once.
     */
    protected final void changeStateToReady() {
        if (this.state == PlayerState.PREPARED) {
            this.setState(PlayerState.READY);
            for (PlayerController.Listener l : this.listeners) {
                try {
                    l.onReady(this);
                } catch (Throwable e) {
                    AdLog.error("AbstractPlayerController.changeStateToReady", e);
                    ErrorReportingHelper.report("AbstractPlayerController.changeStateToReady", e);
                }
            }
        }
    }

    protected final void changeStateToPlaying() {
        if (this.state == PlayerState.READY) {
            this.setState(PlayerState.PLAYING);
            for (PlayerController.Listener l : this.listeners) {
                try {
                    l.onPlaying();
                } catch (Throwable e) {
                    AdLog.error("AbstractPlayerController.changeStateToPlaying", e);
                    ErrorReportingHelper.report("AbstractPlayerController.changeStateToPlaying", e);
                }
            }
        }
    }

    /**
     * Completion is accepted from any non-terminal state, not only from PLAYING.
     */
    protected final void changeStateToCompleted() {
        if (this.state.terminal) {
            return;
        }

        this.setState(PlayerState.COMPLETED);
        for (PlayerController.Listener l : this.listeners) {
            try {
                l.onCompleted(this);
            } catch (Throwable e) {
                AdLog.error("AbstractPlayerController.changeStateToCompleted", e);
                ErrorReportingHelper.report("AbstractPlayerController.changeStateToCompleted", e);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture pSurface, int pWidth, int pHeight) {
        try {
            this.applySurfaceTexture(pSurface);
        } catch (Throwable e) {
            AdLog.error("AbstractPlayerController.onSurfaceTextureAvailable", e);
            ErrorReportingHelper.report("AbstractPlayerController.onSurfaceTextureAvailable", e);
        }
    }

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself; the Surface
     * wrapping it is released here only through applySurfaceTexture or release.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture pSurface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture pSurface, int pWidth, int pHeight) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture pSurface) {
    }
}
