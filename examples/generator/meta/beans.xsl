<?xml version="1.0" encoding="UTF-8"?>
<!-- Lists the CMP entities of a cmp.xml with their primary key class, one a line (input for the xslt example). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:for-each select="//ejb">
      <xsl:value-of select="concat(@package, '.', @class, ' ', primary-key/@class, '&#10;')"/>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
