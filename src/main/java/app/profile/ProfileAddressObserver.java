/*
 * A content observer that forwards change notifications into a BufferChannel as a plain
 * Boolean.TRUE signal. Whether it forwards depends on mode and on the model's hasElsaNor() result
 * at the moment of each change, so one observer can deliver some changes and drop others. The
 * Handler passed in sets the thread that onChange runs on.
 */
package app.profile;

import android.database.ContentObserver;
import android.os.Handler;
import app.profile6.ProfileModel;

import app.Logger2;


import channels.BufferChannel;

/**
 * Same gating as ProfileCpObserver, delivering into the same kind of BufferChannel (emit).
 * Mode 0 delivers when isElsaNorInstalled() is false, and other modes
 * deliver when it is true.
 */
public final class ProfileAddressObserver extends ContentObserver
{
    /**
     * Selects which hasElsaNor() outcome lets changes through; only 0 differs from any other
     * value.
     */
    public final int mode;
    
    public final ProfileModel model;
    
    /**
     * Receives only TRUE, so subscribers learn that something changed but not what changed.
     */
    public final BufferChannel callback;
    
    public ProfileAddressObserver(Handler handler, ProfileModel model, BufferChannel callback, int mode)
    {
        super(handler);
        
        this.mode = mode;
        this.callback = callback;
        this.model = model;
    }
    
    @Override
    public final void onChange(boolean selfChange)
    {
        switch (this.mode)
        {
            case 0:
                // The superclass is called before the check in both branches, so the gating
                // doesn't affect the base ContentObserver behaviour.
                super.onChange(selfChange);
                
                // The check runs on every change, so a hasElsaNor() result that changes over time
                // switches delivery without re-registering the observer.
                if (!this.model.hasElsaNor())
                {
                    Logger2.info("ProfileModel", "CP onChangeCalled and delivered");
                    
                    this.callback.emit(Boolean.TRUE);
                }
                
                else
                    Logger2.info("ProfileModel", "CP onChangeCalled but not delivered");
                
                break;
            
            default:
                super.onChange(selfChange);
                
                // This is the opposite test to mode 0, and it logs under the SA label instead of
                // CP.
                if (this.model.hasElsaNor())
                {
                    Logger2.info("ProfileModel", "SA onChangeCalled and delivered");
                    this.callback.emit(Boolean.TRUE);
                }
                else
                    Logger2.info("ProfileModel", "SA onChangeCalled but not delivered");
                
                break;
        }
    }
}
