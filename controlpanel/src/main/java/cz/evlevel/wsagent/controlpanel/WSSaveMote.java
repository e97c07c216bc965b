package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Mote;

/**
 * Responsible for saving mote and validation of inserted mote values.
 */
public class WSSaveMote extends ControlPanelAction {

    /** Mote bean object */
    private Mote moteBean;

    /**
     * Null means the form creates a new mote. Otherwise it names the stored mote to update. Both
     * execute and validate branch on this.
     */
    private String moteAddress;

    /**
     * If form is submitted mote is created or updated.
     * @return success
     */
    @Override
    public String execute() {
        // If moteAddress parameter was not submitted new mote will be created,
        // otherwise existing one will be overriden
        if (moteAddress == null) {
            DAOFactory.getDAOFactory().getMoteDAO().save(moteBean);
        } else {
            Mote mote = null;
            try {
                mote = DAOFactory.getDAOFactory().getMoteDAO().read(moteAddress);
            } catch (DatabaseErrorException ex) {
                return INPUT;
            }
            if (mote != null) {
                // Only name and description are taken from the submitted bean, so the stored
                // address and other fields stay as they were.
                mote.setName(moteBean.getName());
                mote.setDescription(moteBean.getDescription());
                DAOFactory.getDAOFactory().getMoteDAO().update(mote);
            } else {
                // No mote has the given address, so nothing is saved, yet the action still returns
                // SUCCESS with this message.
                setResponseMessage(getText("Db.Error.message"));
            }
        }

        return SUCCESS;
    }

    /**
     * Validates a new mote, a mote with the same address must not exist yet.
     */
    @Override
    public void validate() {
        
        // The duplicate-address check runs only when creating. Updates skip it.
        if(getMoteAddress() == null){
            Mote existingMote = null;
            try{
                existingMote = DAOFactory.getDAOFactory().getMoteDAO().read(moteBean.getAddress());
            } catch (DatabaseErrorException ex) {
                addFieldError("moteBean.address", getText("Db.Error.message"));
            }

            // When the read failed, existingMote stays null, so only the database error is
            // reported, not a duplicate.
            if ( existingMote != null){
                addFieldError("moteBean.address", "Mote with given address already exists!");
            }
        }
    }

    /**
     * Gets mote bean object.
     * @return mote bean object.
     */
    public Mote getMoteBean() {
        return moteBean;
    }

    /**
     * Sets mote bean object.
     * @param moteBean mote bean object.
     */
    public void setMoteBean(Mote moteBean) {
        this.moteBean = moteBean;
    }

    public String getMoteAddress() {
        return moteAddress;
    }

    public void setMoteAddress(String moteAddress) {
        this.moteAddress = moteAddress;
    }
}
