<?xml version="1.0" encoding="UTF-8"?>
<!-- Bean class of a message-driven bean, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(BeanClass, 1, string-length(BeanClass) - string-length(BeanClassNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Message-driven bean <xsl:value-of select="BeanName"/>.
 */
public class <xsl:value-of select="BeanClassNoPkg"/> implements MessageDrivenBean, MessageListener
{
    private MessageDrivenContext m_context;

    public void ejbCreate()
    {
    }

    public void ejbRemove()
    {
    }

    public void setMessageDrivenContext(MessageDrivenContext context)
    {
        m_context = context;
    }

    public void onMessage(Message message)
    {
    }
}
</xsl:template>
</xsl:stylesheet>
