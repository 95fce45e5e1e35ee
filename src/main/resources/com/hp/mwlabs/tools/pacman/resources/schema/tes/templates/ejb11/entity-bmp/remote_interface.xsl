<?xml version="1.0" encoding="UTF-8"?>
<!-- Remote interface of a entity bean with bean-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(RemoteInterface, 1, string-length(RemoteInterface) - string-length(RemoteInterfaceNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import javax.ejb.EJBObject;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Remote interface of the entity bean with bean-managed persistence <xsl:value-of select="BeanName"/>.
 */
public interface <xsl:value-of select="RemoteInterfaceNoPkg"/> extends EJBObject
{
}
</xsl:template>
</xsl:stylesheet>
