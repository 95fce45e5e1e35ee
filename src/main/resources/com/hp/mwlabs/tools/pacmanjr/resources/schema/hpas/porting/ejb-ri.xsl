<?xml version="1.0" encoding="UTF-8"?>
<!--
  Ports the reference implementation's runtime descriptor of an EJB module (<name>ejb.runtime.xml)
  to META-INF/hp-ejb-jar.xml: the JNDI names of the beans and of their references, and the role
  mapping. Parameters: dd (URL of the module's ejb-jar.xml), ear (name of the enterprise archive
  that holds the module).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="dd"/>
  <xsl:param name="ear"/>

  <xsl:template match="/j2ee-ri-specific-information">
    <hp-ejb-jar>
      <xsl:if test="$ear != ''"><ear><xsl:value-of select="$ear"/></ear></xsl:if>
      <xsl:for-each select="enterprise-beans/ejb">
        <ejb>
          <xsl:copy-of select="ejb-name"/>
          <xsl:copy-of select="jndi-name"/>
          <xsl:apply-templates select="resource-ref | resource-env-ref | ejb-ref"/>
        </ejb>
      </xsl:for-each>
      <xsl:apply-templates select="rolemapping"/>
    </hp-ejb-jar>
  </xsl:template>

  <xsl:template match="resource-ref">
    <resource-ref>
      <xsl:copy-of select="res-ref-name | jndi-name"/>
      <xsl:for-each select="default-resource-principal">
        <principal><xsl:copy-of select="name | password"/></principal>
      </xsl:for-each>
    </resource-ref>
  </xsl:template>

  <xsl:template match="resource-env-ref | ejb-ref">
    <xsl:copy-of select="."/>
  </xsl:template>

  <xsl:template match="rolemapping">
    <security-role-mapping>
      <xsl:for-each select="role">
        <role name="{@name}">
          <xsl:for-each select="principals/principal"><principal><xsl:value-of select="name"/></principal></xsl:for-each>
          <xsl:for-each select="groups"><group><xsl:value-of select="@name"/></group></xsl:for-each>
        </role>
      </xsl:for-each>
    </security-role-mapping>
  </xsl:template>
</xsl:stylesheet>
