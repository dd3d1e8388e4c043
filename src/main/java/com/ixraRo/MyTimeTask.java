/*
 * Timer task that, on each tick, has the bound activity refresh its status unless the activity
 * reports being paused.
 */
package com.ixraRo;

import java.util.TimerTask;

class MyTimeTask extends TimerTask {
    private MainActivity control = null;
    public MyTimeTask setControl(MainActivity control) {
        this.control = control;
        return this;
    }

    @Override
    public void run() {
        // setControl must run before the task is scheduled, because control is dereferenced here
        // without a null check.
        if( this.control.isPause()==false) {

            this.control.setStatus();
        }
    }
}
