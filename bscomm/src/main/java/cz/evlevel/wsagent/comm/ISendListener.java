/*
 * Callback for send outcomes; the event command holds the result code.
 */
package cz.evlevel.wsagent.comm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public interface ISendListener extends ActionListener{

   public void actionPerformed(ActionEvent e);
   

}
