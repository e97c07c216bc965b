package cz.evlevel.wsagent.bscomm;

import cz.evlevel.wsagent.comm.ISendListener;

import java.awt.event.ActionEvent;

/**
 * SendingResultListener je listener, který čeká na oznámení o odeslání
 * zprávy na základnovou stanici.
 *
 */
public class SendingResultListener implements ISendListener {

    // Příznak, že bylo přijato oznámení o odeslání.
    private volatile boolean ready = false;

    /**
     * Zachytí oznámení o odeslání zprávy na základnovou stanici.
     */
    public void actionPerformed(ActionEvent event) {
            setReady(true);
    }

    /**
     * Metoda aktivně čeká na oznámení o odeslání v rámci zadaného časového
     * intervalu. Pokud zachytí odpověď, tak čekání skončí, jinak vyhodí výjimku.
     *
     * @param timeInterval Časový interval v milisekundách.
     * @throws TimeExpiredException Chyba, nebyla přijata žádná odpověď.
     */
    public void waitForResponse(int timeInterval) throws TimeExpiredException {
        // Spins on the wall clock instead of blocking. Ready is never reset here, so a reused
        // listener returns at once unless setReady(false) is called first.
        long startTime = System.currentTimeMillis();
        long endTime = 0;
        do {
            endTime = System.currentTimeMillis();
        } while (!isReady() && (endTime-startTime) < timeInterval);
        // Checked again after the loop so a notification arriving at the deadline still counts.
        // With a zero or negative interval the loop runs once.
        if (!isReady())
            throw new TimeExpiredException();
    }

    /**
     * Metoda zajišťující synchronizační chod proměnné ready.
     * @return Zda již bylo přijato oznámení o odeslání.
     */
    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Metoda zajišťující synchronizační chod proměnné ready. Nastaví hodnotu připravenosti na parametr isReady
     * @param isReady Nová hodnota připravenosti.
     */
    public synchronized void setReady(boolean isReady) {
        this.ready = isReady;
    }
}
