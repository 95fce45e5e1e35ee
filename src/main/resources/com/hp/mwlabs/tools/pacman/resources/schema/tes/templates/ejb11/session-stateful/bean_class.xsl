<?xml version="1.0" encoding="UTF-8"?>
<!-- Bean class of a stateful session bean, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(BeanClass, 1, string-length(BeanClass) - string-length(BeanClassNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
<xsl:if test="SessionSynchronization = 'Selected'">import javax.ejb.SessionSynchronization;
</xsl:if>
/**
 * <xsl:value-of select="BeanDescription"/>
 * Stateful session bean <xsl:value-of select="BeanName"/>.
 */
public class <xsl:value-of select="BeanClassNoPkg"/> implements SessionBean<xsl:if test="SessionSynchronization = 'Selected'">, SessionSynchronization</xsl:if>
{
    private SessionContext m_context;

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void setSessionContext(SessionContext context)
    {
        m_context = context;
    }
<xsl:if test="SessionSynchronization = 'Selected'">
    public void afterBegin()
    {
    }

    public void beforeCompletion()
    {
    }

    public void afterCompletion(boolean committed)
    {
    }
</xsl:if>}
</xsl:template>
</xsl:stylesheet>
