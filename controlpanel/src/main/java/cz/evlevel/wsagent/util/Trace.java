/*
 * One move of an agent from one mote to another, with a counter that orders the moves.
 */
package cz.evlevel.wsagent.util;

/**
 * Jeden přesun agenta z moaty na moatu, řazený podle counteru
 *
 */
public class Trace implements Comparable<Trace> {

    private long from;
    private long to;
    private long counter;

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public int compareTo(Trace trace) {
        // Long.compare avoids the overflow that subtracting two longs could cause; equal counters
        // give 0.
        return Long.compare(counter, trace.getCounter());
    }
}
