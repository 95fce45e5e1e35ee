<?xml version="1.0" encoding="UTF-8"?>
<!-- Local interface of a entity bean with bean-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(LocalRemoteInterface, 1, string-length(LocalRemoteInterface) - string-length(LocalRemoteInterfaceNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.EJBLocalObject;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Local interface of the entity bean with bean-managed persistence <xsl:value-of select="BeanName"/>.
 */
public interface <xsl:value-of select="LocalRemoteInterfaceNoPkg"/> extends EJBLocalObject
{
}
</xsl:template>
</xsl:stylesheet>
