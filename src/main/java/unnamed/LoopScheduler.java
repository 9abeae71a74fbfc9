/*
 * Drives a fixed array of screens, one of them current, from a per-frame process call. Screen
 * switches are requested through queueSlot but take effect only on the next process call. That
 * same call redraws the current screen whenever its deadline passes and then schedules the next
 * deadline from the screen's frame period. init must run first: until it allocates the slot array,
 * every public method here is a no-op or returns -1. The flags on each screen's frameTimer decide
 * whether a screen is paused, repainted at once or destroyed when it loses focus.
 */
package unnamed;

public class LoopScheduler {
    /**
     * Last key code passed to enableEvent; -1 until the first press.
     */
    int lastEvent = -1;
    private long lastTime = 0;
    private BaseScreen[] slots = null;
    private int currentSlot = -1;
    private int nextSlot = -1;
    private boolean restartOnSwitch = false;
    private boolean suspended = false;
    /**
     * Wall-clock time at which process next redraws the current screen; -1 means no timed redraw
     * is scheduled.
     */
    private long deadline = -1;

    private void armDeadline() {
        // This reads the current screen's period, so currentSlot must already point at a loaded
        // screen.
        deadline = System.currentTimeMillis() + slots[currentSlot].frameTimer.periodMs;
    }

    private void clearDeadline() {
        deadline = -1;
    }

    private void setDeadlineIn(long timeInterval) {
        deadline = System.currentTimeMillis() + timeInterval;
    }

    public void process(Graphics g) {
        if (slots != null) {
            // A pending suspend is acted on only when no switch is queued, but the flag is cleared
            // either way.
            if (suspended) {
                if (nextSlot < 0 && currentSlot >= 0 && slots[currentSlot] != null) {
                    slots[currentSlot].setPaused(true);
                    if (slots[currentSlot].frameTimer.active) {
                        slots[currentSlot].heldKeys = 0;
                        slots[currentSlot].flag = true;

                    }
                    if (slots[currentSlot].frameTimer.restartable) {
                        slots[currentSlot].drawContent(g);
                        armDeadline();
                    }
                }
                suspended = false;
            } else if (nextSlot >= 0) {
                // Timed redraws stop before the switch. The old slot is emptied only when its
                // timer is marked stopped, so other screens stay cached for later switches.
                clearDeadline();
                if (currentSlot >= 0 && slots[currentSlot] != null) {
                    if (slots[currentSlot].frameTimer.repeatable) {
                        slots[currentSlot].onFocusChanged(false);
                    }
                    if (slots[currentSlot].frameTimer.stopped) {
                        slots[currentSlot].destroy();
                        slots[currentSlot] = null;
                    }
                }
                // An out-of-range or empty target leaves the current screen unchanged, but the
                // request is still dropped below.
                if (nextSlot < slots.length && slots[nextSlot] != null) {
                    slots[nextSlot].previousSlot = currentSlot;
                    // currentSlot is updated before armDeadline runs, because armDeadline reads
                    // the new screen's period.
                    currentSlot = nextSlot;
                    if (slots[nextSlot].frameTimer.active) {
                        slots[nextSlot].heldKeys = 0;
                        slots[nextSlot].flag = true;
                    }
                    if (slots[nextSlot].frameTimer.repeatable) {
                        slots[nextSlot].setPaused(false);
                    }
                    if (restartOnSwitch) {
                        slots[nextSlot].drawContent(g);
                        armDeadline();
                    }
                }
                nextSlot = -1;
            } else if (currentSlot >= 0 && deadline >= 0) {
                final long currentTime = System.currentTimeMillis();
                if (deadline - currentTime < 0) {
                    slots[currentSlot].drawOverlay(g);
                    if (slots[currentSlot].frameTimer.autoStart) {

                        final long previousEnd = lastTime;
                        long contentStart = System.currentTimeMillis();
                        slots[currentSlot].drawContent(g);
                        lastTime = System.currentTimeMillis();

                        final long contentDuration = (lastTime - contentStart);
                        // Drift is how much longer than one period passed since the previous frame
                        // ended. With period 50, a previous end of 1000 and an end now of 1060,
                        // drift is 10 and the next deadline is 40 ms away. A drift above 50, or a
                        // frame that took 50 ms or more, makes the next frame due at once. On the
                        // first timed frame lastTime is still 0, so drift is huge and the next
                        // frame is due immediately.
                        final long timeDrift = (lastTime - previousEnd - slots[currentSlot].frameTimer.periodMs);
                        if (contentDuration < slots[currentSlot].frameTimer.periodMs) {
                            if (timeDrift > slots[currentSlot].frameTimer.periodMs) {
                                setDeadlineIn(0);
                            } else if (timeDrift > 0) {
                                setDeadlineIn(slots[currentSlot].frameTimer.periodMs - timeDrift);
                            } else {
                                setDeadlineIn(slots[currentSlot].frameTimer.periodMs);
                            }
                        } else {
                            setDeadlineIn(0);
                        }
                    } else {
                        // Without autoStart the overlay is drawn once and no further timed redraw
                        // is scheduled.
                        clearDeadline();
                    }
                    if (slots[currentSlot].flag) {
                        slots[currentSlot].onShow();
                    }
                }
            }
        }
    }

    public void setSlot(int slot, BaseScreen screen, FrameTimer timer) {
        if (slots != null && screen != null && (slot >= 0 && slot < slots.length)) {
            // Setting the same screen again is ignored, so the screen is not destroyed and
            // replaced by itself.
            if (screen.equals(slots[slot]))
                return;
            screen.slot = slot;

            if (slots[slot] != null) {
                slots[slot].destroy();
                slots[slot] = null;
            }
            slots[slot] = screen;
            // A null timer keeps the screen's own frameTimer settings.
            if (timer != null)
                screen.frameTimer.copyFrom(timer);
        }
    }

    /**
     * Only records the request. process performs the switch and, when restart is true, draws the
     * new screen at once and starts its timing.
     */
    void queueSlot(int slot, boolean restart) {
        nextSlot = slot;
        restartOnSwitch = restart;
    }

    public int getState() {
        // Gives the current slot index, or -1 before init or before the first switch.
        return slots != null && currentSlot >= 0 ? currentSlot : -1;
    }

    public void init(int slotCount, Object sharedState) {
        // Only the first call allocates slots and sets the static BaseScreen links; later calls,
        // even with another count, change nothing.
        if (slots == null) {
            BaseScreen.screenManager = this;
            BaseScreen.sharedState = sharedState;
            slots = new BaseScreen[slotCount];
        }
    }

    public void enableEvent(int event) {
        if (slots != null && nextSlot < 0) {
            if (currentSlot >= 0 && slots[currentSlot] != null) {
                lastEvent = event;
                // Each held key sets bit (event - 16), so event 20 sets bit 4, and events 16 to 47
                // map onto distinct bits of the int. Key events are ignored while a switch is
                // queued.
                slots[currentSlot].heldKeys |= (1 << (event - 16));
                slots[currentSlot].onKeyPressed(event);
            }
        }
    }

    public void disableEvent(int event) {

        if (slots != null && nextSlot < 0) {
            if (currentSlot >= 0 && slots[currentSlot] != null) {
                slots[currentSlot].heldKeys &= ~(1 << (event - 16));
                slots[currentSlot].onKeyReleased(event);
            }
        }
    }

    public void resume() {

        if (slots != null && nextSlot < 0) {

            if (currentSlot >= 0 && slots[currentSlot] != null) {

                // This arms a timed redraw only when the screen's timer is restartable. Active
                // timers also have their held-key mask cleared, so keys pressed earlier are not
                // carried over.
                slots[currentSlot].setPaused(true);
                if (slots[currentSlot].frameTimer.active) {
                    slots[currentSlot].heldKeys = 0;
                    slots[currentSlot].flag = true;
                }
                if (slots[currentSlot].frameTimer.restartable) {
                    armDeadline();
                }
            }
        }
    }

    public void suspend() {

        if (slots != null && nextSlot < 0) {
            if (currentSlot >= 0 && slots[currentSlot] != null) {
                // Clearing the deadline stops timed redraws in process until resume, a restart
                // switch or the suspend branch arms it again.
                clearDeadline();
                slots[currentSlot].onFocusChanged(true);
            }
        }
    }
}
