package cz.evlevel.wsagent.bscomm;

import cz.evlevel.wsagent.comm.Comm;
import cz.evlevel.wsagent.comm.IReceivingListener;
import cz.evlevel.wsagent.comm.TransPacket;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.awt.event.ActionEvent;
import java.util.Date;

/**
 * Tato třída implementuje rozhraní posluchače na základně Comm frameworku. V
 * jeho explicitní metodě actionPerformed implementuje uložení zprávy, resp. zachycené zprávy.
 */
public class ReceivingMessageListener implements IReceivingListener {

    // Framework pro řízení komunikace se základnovou stanicí.
    private Comm comm = null;

    /**
     * Konstruktor třídy ReceivingMessageListener. Nastavení atributu comm a comm
     * si přidá tento listerner.
     * @param comm Objekt frameworku pro řízení komunikace.
     */
    public ReceivingMessageListener(Comm comm) {
        this.comm = comm;
        // Registering here keeps this listener reachable through Comm, so the caller does not need
        // to keep a reference.
        this.comm.addReceivingListener(this);
    }

    /**
     * Metoda actionPerformed odchytává zprávy, které přišly na základnovou stanici.
     * Tady kontroluji je-li agent či nikoli a zda je nebo není prázdná.
     * @param event Celá typizovaná zpráva. Len se z ní vytáhne adresa.
     */
    public void actionPerformed(ActionEvent event) {

        // Po zachycení zprávy na základnovou stanicí se převezme ze zprávy adresa
        String address = event.getActionCommand();

        Message message = new Message();
        Mote mote = null;


        // Převezme přijatou zprávu od dané adresy.
        TransPacket receivedPacket = null;
        try {
            // The action command carries the source address under which Comm stored the assembled
            // packet.
            receivedPacket = comm.getMessage(address);
        } catch (Exception e) {
            // Failures here and in the database read below drop the message without any log
            // output.
            return;
        }

        // Získá se Mote z RDBMS
        try {
            mote = DAOFactory.getDAOFactory().getMoteDAO().read(address);
        } catch (DatabaseErrorException ex) {
            return;
        }

        // Jestliže ještě není v databázi, přidá se, pro archivaci
        if (mote == null) {
            mote = new Mote();
            mote.setAddress(address);
            // The mote is saved even when the message below turns out to be empty.
            DAOFactory.getDAOFactory().getMoteDAO().save(mote);
        }

        String content = receivedPacket.getContent();

        // U agentních zpráv se odřízne poslední znak
        int length = content.length();
        if (receivedPacket.isIsAgent()) {
            content = content.substring(0, length - 1);
        }

        // Empty content is not stored, but a newly found mote has already been saved by this
        // point.
        if (content.isEmpty()) {  
            return ;
        }

        // Do příchozího message objektu se vloží datum uložení do databáze a data naplní
        // Mote mother objekt.
        message.setDate(new Date());
        message.setValue(content);
        message.setMote(mote);

        // Označí zprávu jako novou a nastaví cílovou adresu.
        message.setIsNew(true);
        // This is the header destination, which Comm accepts only when it equals its base station
        // address.
        message.setDestAddress(receivedPacket.getDestAddress());

        // Samotné uložení zprávy do databáze
        DAOFactory.getDAOFactory().getMessageDAO().save(message);

        System.out.println("Received message successfully inserted into database.");
    }
}
