package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Mote;

/**
 * Controller class implements Struts action for Add/Edit
 * Mote configuration of control panel
 */
public class WSAddEditMote  extends ControlPanelAction{

    private Mote moteBean;
    private String moteAddress;

    /**
     * Operation execute page allows to load mote
     * properties for editing in page request
     * @return result code of action executation
     */
    public String execute() {
        if (moteAddress != null) {
            Mote mote = null;
             // On a database error the address is cleared and moteBean stays unset. The action
             // still returns success.
             try {
                mote = DAOFactory.getDAOFactory().getMoteDAO().read(getMoteAddress());
            }
            catch (DatabaseErrorException ex) {
                setMoteAddress(null);
            }
             // An unknown address leaves the address set but moteBean unset.
             if (mote != null){
                setMoteBean(mote);
            }
        }
        else {
            setMoteAddress(null);
        }
        return "success";
    }


    public Mote getMoteBean() {
        return moteBean;
    }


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
