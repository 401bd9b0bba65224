/*
 * Once Spring creates this bean, it calls setApplicationContext, which passes the context to
 * AppContext's static setter and logs a debug message.
 */
package de.pritatia.ifi.pst.x10080133.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;

@Controller
public class AppContextProvider implements ApplicationContextAware {

    private final Log log = LogFactory.getLog(AppContextProvider.class);

    @Override
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        // This runs during bean initialization, so AppContext receives the context only after
        // Spring has created this bean.
        AppContext.setApplicationContext(ctx);
        log.debug("Application-Wide access set successfully");
    }

}
