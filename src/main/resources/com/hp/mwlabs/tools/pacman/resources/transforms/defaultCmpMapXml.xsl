<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns cmp.xml (one <ejb> per container-managed entity bean) into the default map document of
  the bean named by the parameter beanName: a BeanEntity for the bean itself (first), then one
  for each complex field, named by its mapName. Each finder gets a DBFilterMap holding one Input,
  with an empty DATA_TYPE, for every primitive parameter. Tables are added as fields are mapped.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="beanName"/>

  <xsl:template match="/">
    <BeanMap>
      <xsl:for-each select="cmp/ejb[@name = $beanName][1]">
        <BeanEntity name="{@name}">
          <xsl:for-each select="findby-methods/*">
            <DBFilterMap name="{@name}">
              <xsl:for-each select=".//primitive">
                <Input name="{@mapName}">
                  <MetaDataItems>
                    <MetaData name="DATA_TYPE" value=""/>
                  </MetaDataItems>
                </Input>
              </xsl:for-each>
            </DBFilterMap>
          </xsl:for-each>
        </BeanEntity>
        <xsl:for-each select="fields//object | fields//home | fields//remote | fields//collection">
          <BeanEntity name="{@mapName}"/>
        </xsl:for-each>
      </xsl:for-each>
    </BeanMap>
  </xsl:template>
</xsl:stylesheet>
