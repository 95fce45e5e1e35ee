<?xml version="1.0" encoding="UTF-8"?>
<!-- Bean class of an entity bean with bean-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(BeanClass, 1, string-length(BeanClass) - string-length(BeanClassNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Entity bean with bean-managed persistence <xsl:value-of select="BeanName"/>.
 */
public class <xsl:value-of select="BeanClassNoPkg"/> implements EntityBean
{
    private EntityContext m_context;

    public <xsl:value-of select="PrimaryKey"/> ejbCreate() throws CreateException
    {
        // Insert the entity into the data store and return its key.
        return null;
    }

    public void ejbPostCreate() throws CreateException
    {
    }

    public <xsl:value-of select="PrimaryKey"/> ejbFindByPrimaryKey(<xsl:value-of select="PrimaryKey"/> key) throws FinderException
    {
        // Look the key up in the data store.
        return key;
    }

    public void ejbLoad()
    {
    }

    public void ejbStore()
    {
    }

    public void ejbRemove() throws RemoveException
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void setEntityContext(EntityContext context)
    {
        m_context = context;
    }

    public void unsetEntityContext()
    {
        m_context = null;
    }
}
</xsl:template>
</xsl:stylesheet>
