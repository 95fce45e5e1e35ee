<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns META-INF/ejb-jar.xml into the Ant project that builds the EJB jar ${outputfile}:
  unpack the codebase, write the XML of each bean and cmp.xml (ejbxml), the concrete classes of
  CMP entities (toplink, with -wdi), the ORB stubs of the remote interfaces (gnippam, target
  hpas), the vendor descriptor from <name>.runtime.xml (port), then jar it with a manifest whose
  Class-Path names the outside dependencies (ejbmanifest). The generator passes every option as
  a parameter.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:param name="codebase"/>
  <xsl:param name="classpath"/>
  <xsl:param name="workingdir"/>
  <xsl:param name="outputfile"/>
  <xsl:param name="target" select="'hpas'"/>
  <xsl:param name="defaultifc" select="'remote'"/>
  <xsl:param name="wdi"/>
  <xsl:param name="descriptordir"/>
  <xsl:param name="ear"/>
  <xsl:param name="debug"/>
  <xsl:param name="optimize"/>
  <xsl:param name="keepgenerated"/>
  <xsl:param name="keepproject"/>

  <xsl:template match="/">
    <project name="ejb" default="build" basedir="{$workingdir}">
      <property name="codebase" location="{$codebase}"/>
      <property name="outputfile" location="{$outputfile}"/>
      <property name="classes" location="{$workingdir}/classes"/>
      <xsl:if test="$descriptordir != ''">
        <property name="descriptordir" location="{$descriptordir}"/>
      </xsl:if>
      <property name="descriptordir" location="{$workingdir}/classes/META-INF"/>
      <path id="generation.classpath">
        <pathelement path="{$classpath}"/>
      </path>
      <taskdef name="ejbxml" classname="com.hp.mw.tools.pacmanjr.ant.Ejbxml"/>
      <taskdef name="toplink" classname="com.hp.mw.tools.pacmanjr.ant.Toplink"/>
      <taskdef name="gnippam" classname="com.hp.mw.tools.pacmanjr.ant.Gnippam"/>
      <taskdef name="port" classname="com.hp.mw.tools.pacmanjr.ant.Port"/>
      <taskdef name="ejbmanifest" classname="com.hp.mw.tools.pacmanjr.ant.EjbManifest"/>

      <target name="prepare">
        <mkdir dir="${{classes}}"/>
        <mkdir dir="{$workingdir}/xml"/>
        <available property="codebase.isdir" file="${{codebase}}" type="dir"/>
      </target>
      <target name="unpack-dir" depends="prepare" if="codebase.isdir">
        <copy todir="${{classes}}">
          <fileset dir="${{codebase}}"/>
        </copy>
      </target>
      <target name="unpack-jar" depends="prepare" unless="codebase.isdir">
        <unzip src="${{codebase}}" dest="${{classes}}"/>
      </target>

      <target name="beans" depends="unpack-dir, unpack-jar">
        <ejbxml codebase="${{classes}}" workingdir="${{classes}}" outputdir="{$workingdir}/xml"
                target="{$target}" defaultifc="{$defaultifc}" classpathref="generation.classpath">
          <xsl:for-each select="/ejb-jar/enterprise-beans/session | /ejb-jar/enterprise-beans/entity">
            <bean type="{local-name()}" ejbclass="{normalize-space(ejb-class)}">
              <xsl:if test="home"><xsl:attribute name="home"><xsl:value-of select="normalize-space(home)"/></xsl:attribute></xsl:if>
              <xsl:if test="remote"><xsl:attribute name="remote"><xsl:value-of select="normalize-space(remote)"/></xsl:attribute></xsl:if>
              <xsl:if test="local"><xsl:attribute name="local"><xsl:value-of select="normalize-space(local)"/></xsl:attribute></xsl:if>
              <xsl:if test="local-home"><xsl:attribute name="localhome"><xsl:value-of select="normalize-space(local-home)"/></xsl:attribute></xsl:if>
            </bean>
          </xsl:for-each>
        </ejbxml>
      </target>

      <target name="cmp" depends="beans">
        <xsl:if test="$wdi = 'true'">
          <xsl:for-each select="/ejb-jar/enterprise-beans/entity[normalize-space(persistence-type) = 'Container']">
            <toplink descriptor="${{classes}}/META-INF/ejb-jar.xml" srcdir="${{classes}}"
                     beanname="{normalize-space(ejb-name)}" keepgenerated="{$keepgenerated = 'true'}"
                     debug="{$debug = 'true'}" optimize="{$optimize = 'true'}"/>
          </xsl:for-each>
        </xsl:if>
      </target>

      <target name="stubs" depends="cmp">
        <xsl:variable name="remotes" select="/ejb-jar/enterprise-beans/*[normalize-space(home) != '' and normalize-space(remote) != '']"/>
        <xsl:if test="$target = 'hpas' and $remotes">
          <gnippam base="${{classes}}" sourcebase="{$workingdir}/generated" classpathref="generation.classpath"
                   debug="{$debug = 'true'}" optimize="{$optimize = 'true'}">
            <xsl:attribute name="classnames">
              <xsl:for-each select="$remotes">
                <xsl:value-of select="concat(normalize-space(home), ',', normalize-space(remote))"/>
                <xsl:if test="position() != last()">,</xsl:if>
              </xsl:for-each>
            </xsl:attribute>
          </gnippam>
        </xsl:if>
      </target>

      <target name="port" depends="stubs">
        <port codebase="${{outputfile}}" sourcedir="${{classes}}/META-INF" descriptordir="${{descriptordir}}"
              destdir="${{classes}}/META-INF">
          <xsl:if test="$ear != ''"><xsl:attribute name="parentear"><xsl:value-of select="$ear"/></xsl:attribute></xsl:if>
        </port>
      </target>

      <target name="build" depends="port">
        <!-- The manifest's Class-Path is relative to where the jar is deployed (the EAR's folder
             for a module of an EAR), so its dependencies are looked up on a first jar in that
             folder, under a name of this run. -->
        <basename property="run" file="{$workingdir}"/>
        <xsl:if test="$ear != ''"><dirname property="outdir" file="{$ear}"/></xsl:if>
        <dirname property="outdir" file="${{outputfile}}"/>
        <delete file="${{classes}}/META-INF/MANIFEST.MF"/>
        <jar destfile="${{outdir}}/${{run}}.jar" basedir="${{classes}}"/>
        <ejbmanifest source="${{outdir}}/${{run}}.jar" destdir="${{classes}}/META-INF" classpathref="generation.classpath"/>
        <delete file="${{outdir}}/${{run}}.jar"/>
        <jar destfile="${{outputfile}}" basedir="${{classes}}" manifest="${{classes}}/META-INF/MANIFEST.MF"/>
        <xsl:if test="$keepproject != 'true'">
          <delete dir="{$workingdir}" quiet="true"/>
        </xsl:if>
      </target>
    </project>
  </xsl:template>
</xsl:stylesheet>
