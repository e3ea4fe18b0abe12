package app.profile;

import android.database.ContentObserver;
import android.os.Handler;
import app.profile6.ProfileModel;

import app.Logger2;

import channels.BufferChannel;

/**
 * Mode 0 delivers only when isElsaNorInstalled() is false. Any other mode delivers only
 * when it is true, so of a pair with opposite modes exactly one forwards each change.
 */
public final class ProfileCpObserver extends ContentObserver
{
    public final int mode;
    
    public final ProfileModel model;
    
    public final BufferChannel callback;
    
    public ProfileCpObserver(Handler handler, ProfileModel model, BufferChannel callback, int mode)
    {
        super(handler);
        
        this.mode = mode;
        this.model = model;
        this.callback = callback;
    }
    
    @Override
    public final void onChange(boolean selfChange)
    {
        // The check runs on every change, so a change in account state switches delivery without
        // re-registering.
        switch (this.mode)
        {
            case 0:
                super.onChange(selfChange);
                
                if (!this.model.hasElsaNor())
                {
                    Logger2.info("ProfileModel", "CP onChangeCalled and delivered");
                    // Emits only a TRUE signal. selfChange and the change details are not
                    // forwarded.
                    this.callback.emit(Boolean.TRUE);
                }
                else
                    Logger2.info("ProfileModel", "CP onChangeCalled but not delivered");
                
                break;
            
            default:
                super.onChange(selfChange);
                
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
