<?xml version="1.0" encoding="UTF-8"?>
<!-- Local home interface of a entity bean with bean-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(LocalHomeInterface, 1, string-length(LocalHomeInterface) - string-length(LocalHomeInterfaceNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Local home interface of the entity bean with bean-managed persistence <xsl:value-of select="BeanName"/>.
 */
public interface <xsl:value-of select="LocalHomeInterfaceNoPkg"/> extends EJBLocalHome
{
    <xsl:value-of select="LocalRemoteInterface"/> create() throws CreateException;

    <xsl:value-of select="LocalRemoteInterface"/> findByPrimaryKey(<xsl:value-of select="PrimaryKey"/> key) throws FinderException;
}
</xsl:template>
</xsl:stylesheet>
