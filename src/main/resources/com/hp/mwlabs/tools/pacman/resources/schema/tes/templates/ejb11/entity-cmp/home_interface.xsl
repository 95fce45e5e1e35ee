<?xml version="1.0" encoding="UTF-8"?>
<!-- Home interface of a entity bean with container-managed persistence, written from the wizard's <Properties> document. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/Properties">
<xsl:variable name="pkg" select="substring(HomeInterface, 1, string-length(HomeInterface) - string-length(HomeInterfaceNoPkg) - 1)"/>
<xsl:if test="$pkg != ''">package <xsl:value-of select="$pkg"/>;
</xsl:if>
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * <xsl:value-of select="BeanDescription"/>
 * Home interface of the entity bean with container-managed persistence <xsl:value-of select="BeanName"/>.
 */
public interface <xsl:value-of select="HomeInterfaceNoPkg"/> extends EJBHome
{
    <xsl:value-of select="RemoteInterface"/> create() throws CreateException, RemoteException;

    <xsl:value-of select="RemoteInterface"/> findByPrimaryKey(<xsl:value-of select="PrimaryKey"/> key) throws FinderException, RemoteException;
}
</xsl:template>
</xsl:stylesheet>
