/*
 * Two mutable flags, started and finished; only finished has a setter, so started is set through
 * its public field.
 */
package app.nav;

public final class StateFlags{
    public boolean started;
    public boolean finished;

    public final boolean isStarted()
    {
        return this.started;
    }

    public final boolean isFinished()
    {
        return this.finished;
    }

    public final void setFinished(boolean finished)
    {
        this.finished = finished;
    }
}
