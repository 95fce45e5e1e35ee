// Stand-in for the application server's credential collector (not served by any registry): one
// prompt, such as "UserName" or "Password", and the value the user gives for it.
package com.hp.mw.security.collectors;

import java.io.Serializable;

public class Collector implements Serializable
{
    private String m_prompt;
    private Object m_value;

    public Collector(String prompt)
    {
        m_prompt = prompt;
    }

    public String getPrompt()
    {
        return m_prompt;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }
}
