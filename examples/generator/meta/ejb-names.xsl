<?xml version="1.0" encoding="UTF-8"?>
<!-- Lists the beans of an ejb-jar.xml by name, one a line (input for the xslt example). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:for-each select="/ejb-jar/enterprise-beans/*/ejb-name">
      <xsl:value-of select="concat(., '&#10;')"/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
