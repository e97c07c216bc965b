/*
 * Deletes a mote by its address together with each non-null message read for it, returning "input"
 * with a database error text when the mote is missing or a DAO read fails.
 */
package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.util.Iterator;
import java.util.List;

/**
 * Controller class implements Struts action for deleting
 * configuration mote of control panel
 */
public class WSDeleteMote extends ControlPanelAction{

    /**
     * Address identifying the mote to delete.
     */
    private String moteAddress;

    /**
     * Deletes all messages of the mote and then the mote itself
     * @return result code of action executation
     */
    public String execute() {
         Mote mote = null;
    try {
         mote = DAOFactory.getDAOFactory().getMoteDAO().read(getMoteAddress());
        // Messages are read and deleted before the mote itself, and this runs ahead of the null
        // check below, so the lookup uses whatever read returned.
        List messages = DAOFactory.getDAOFactory().getMessageDAO().readAllForMote(mote);
        Message message = null;
          Iterator<Message> messageIterator =  messages.iterator();
            
          while( messageIterator.hasNext() ) {
                message = messageIterator.next();
                      if (message != null) {
                            DAOFactory.getDAOFactory().getMessageDAO().delete(message);
                         }
                    }
        
         // Checked only after the message loop; a missing mote stops before any mote delete.
         if (mote == null) {
            setResponseMessage(getText("Db.Error.message"));
            return "input";           
         }
         DAOFactory.getDAOFactory().getMoteDAO().delete(mote);
    } catch (DatabaseErrorException ex) {
        setResponseMessage(getText("Db.Error.message"));
              return "input";
    }
        return "success";
    }

    public String getMoteAddress() {
        return moteAddress;
    }

    public void setMoteAddress(String address) {
        this.moteAddress = address;

    }


}
